/*
 * Lays certificate scans onto a white page sized as A4 in iText points times an integer scale
 * taken from the scan's width, so the page resolution follows the input. composeIdCardPage stacks
 * two card sides centred on one page, and composeScaledPage centres a single document. Both resize
 * through scaleBitmap, which stretches the image to the target size without keeping its aspect
 * ratio. getCertificateTemplates builds the list of nine document types each time it is called.
 */
package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import com.daldevel.picturetoword.R;
import app.scan.core.model.PaperType;
import app.util.screen.DimenUtils;

import com.itextpdf.text.PageSize;

import java.util.ArrayList;
import java.util.List;

public class CertificateComposer {

    public static Bitmap composeIdCardPage(Bitmap id_card_front, Bitmap id_card_back, Context context){
        try {
            // This is integer division: a front 1000 px wide gives scale 4 and a 2380 x 3368 page
            // from A4's 595 x 842 points, while a front narrower than 243 px gives 0, createBitmap
            // throws, and the catch returns null.
            int MM_IDPHOTO = id_card_front.getWidth()/243;
            int pageHeight = (int) PageSize.A4.getHeight() * MM_IDPHOTO;
            int pageWidth = (int) PageSize.A4.getWidth() * MM_IDPHOTO;
            Bitmap bmOverlay = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
            bmOverlay.eraseColor(Color.parseColor("#ffffff"));
            Canvas combineImages = new Canvas(bmOverlay);
            // BEGIN process id_card_front
            id_card_front = BitmapBlender.roundCorners(id_card_front, DimenUtils.dpToPx((int) (id_card_front.getWidth()*0.020576132f)), 15);
            // END process id_card_front
            id_card_back = BitmapBlender.roundCorners(id_card_back,DimenUtils.dpToPx((int) (id_card_back.getWidth()*0.020576132f)), 15);

            // Both sides are stretched to the same box (972 x 612 at scale 4), which is why the
            // back can be placed using the front's size.
            Bitmap normalized_back = scaleBitmap(id_card_back, MM_IDPHOTO * 243, MM_IDPHOTO * 153);
            Bitmap normalized_front = scaleBitmap(id_card_front, MM_IDPHOTO * 243, MM_IDPHOTO * 153);

            // With scale s, the gap is 100s and each card is 243s x 153s. The front's top is (H -
            // 2·cardH - gap)/2; the back's top is (H - 2·cardH - gap)/2 + cardH + gap.
            int gap = 100 * MM_IDPHOTO;
            // back side below, front side above, separated by the gap
            combineImages.drawBitmap(normalized_back,(pageWidth/2) - (normalized_front.getWidth()/2), (pageHeight - 2*normalized_front.getHeight() - gap)/2 + normalized_front.getHeight() + gap ,null);
            // Worked for scale 4: the gap is 400, both cards sit at x = 1190 - 486 = 704, the
            // front at y = (3368 - 1224 - 400) / 2 = 872 and the back at y = 872 + 612 + 400 =
            // 1884.
            combineImages.drawBitmap(normalized_front, (pageWidth/2) - (normalized_front.getWidth()/2), (pageHeight - 2*normalized_front.getHeight() - gap)/2,null);
            combineImages.save();
            return bmOverlay;
        } catch (Exception ex){
            // Any failure during composition is only logged, after which the method returns null,
            // so callers must handle a null page.
            Log.i("picturetoworde", ex.getMessage());
        }
        return null;
    }

    public static Bitmap composeScaledPage(Bitmap certificate, int width_cm, int height_cm, Context context){
        // There is no try block here: width_cm of 0 throws ArithmeticException, and a certificate
        // narrower than width_cm gives scale 0, so createBitmap throws to the caller.
        int MM_TO_CROP = certificate.getWidth()/width_cm;
        int pageHeight = (int) PageSize.A4.getHeight() * MM_TO_CROP;
        int pageWidth = (int) PageSize.A4.getWidth() * MM_TO_CROP;
        Bitmap bmOverlay = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        bmOverlay.eraseColor(Color.parseColor("#ffffff"));
        Canvas combineImages = new Canvas(bmOverlay);
        // Corners are rounded only when width_cm is exactly 243, the same card width
        // composeIdCardPage uses.
        if (width_cm == 243) {
            certificate = BitmapBlender.roundCorners(certificate, DimenUtils.dpToPx((int) (certificate.getWidth() * 0.020576132f)), 15);
        }
        Bitmap normalized_certificate = scaleBitmap(certificate, MM_TO_CROP * width_cm, MM_TO_CROP * height_cm);

        // Centring halves both sizes; for example, width 729 with width_cm 243 and height_cm 153
        // gives scale 3, a 1785 x 2526 page, and a 729 x 459 image drawn at (528, 1034).
        combineImages.drawBitmap(normalized_certificate, (pageWidth/2) - (normalized_certificate.getWidth()/2), (pageHeight/2) - (normalized_certificate.getHeight()/2), null);
        combineImages.save();
        return bmOverlay;
    }

    /**
     * The x and y factors are set independently, so the output takes the wanted size even if that
     * changes the aspect ratio; the final true enables bilinear filtering while scaling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) wantedWidth / width),  ((float) wantedHeight / height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Each call returns a new list of nine fixed entries, each holding two text fields, a menu
     * icon, two dimension values and a key string, in the order PaperType's constructor takes
     * them.
     */
    public static List<PaperType> getCertificateTemplates(){
        List<PaperType> list = new ArrayList<>();
        list.add(new PaperType("\u8eab\u4efd\u8bc1\u5236\u4f5c","\u8eab\u4efd\u8bc1", R.drawable.idphoto_menu_id_card,153, 243, "IDCardFront"));
        list.add(new PaperType("\u6237\u53e3\u672c\u5236\u4f5c","\u6237\u53e3\u672c", R.drawable.idphoto_menu_household_registration,405, 298, "account"));
        list.add(new PaperType("\u94f6\u884c\u5361\u5236\u4f5c","\u94f6\u884c\u5361", R.drawable.idphoto_menu_bank_card,153, 243, "bankCard"));
        list.add(new PaperType("\u62a4\u7167\u5236\u4f5c","\u62a4\u7167", R.drawable.idphoto_menu_passport,354, 249, "passport"));
        list.add(new PaperType("\u8425\u4e1a\u6267\u7167\u5236\u4f5c","\u8425\u4e1a\u6267\u7167", R.drawable.idphoto_menu_bus_license,842, 595, "business_license"));
        list.add(new PaperType("\u623f\u4ea7\u8bc1\u5236\u4f5c","\u623f\u4ea7\u8bc1", R.drawable.idphoto_menu_fang_license,935, 652, "fang_license"));
        list.add(new PaperType("\u9ad8\u4e2d\u6bd5\u4e1a\u8bc1\u5236\u4f5c","\u9ad8\u4e2d\u6bd5\u4e1a\u8bc1", R.drawable.idphoto_menu_high_license,652, 340, "high_license"));
        list.add(new PaperType("\u5927\u5b66\u6bd5\u4e1a\u8bc1\u5236\u4f5c","\u5927\u5b66\u6bd5\u4e1a\u8bc1", R.drawable.idphoto_menu_big_license,666, 468, "big_license"));
        list.add(new PaperType("\u5b66\u4f4d\u8bc1\u5236\u4f5c","\u5b66\u4f4d\u8bc1", R.drawable.idphoto_menu_xue_license,842, 595, "xue_license"));
        return list;
    }


}
