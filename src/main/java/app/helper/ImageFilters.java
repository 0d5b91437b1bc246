/*
 * Bitmap helpers for turning page photos into high-contrast images, nearly all returning a new
 * Bitmap built from the input. blurBitmap makes a heavily blurred copy with RenderScript, which
 * dodgeBlend and binarizeWithBlur compare against every original pixel to separate marks from the
 * local background. dodgeBlend, toGrayscale and adjustContrast each finish channel values with the
 * curve 2v − 255 floored at 0, which sends anything below 128 to 0 and spreads 128–255 over 1–255.
 * mergeVertically recycles its inputs, and dodgeBlend and binarizeWithBlur recycle only their own
 * blurred copy.
 */
package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class ImageFilters {

    /**
     * The result is as wide as the widest input and as tall as all inputs stacked, and narrower
     * inputs leave the rest of their band transparent; an empty list gives a 0 x 0 size, which
     * createBitmap rejects with an exception.
     */
    public static Bitmap mergeVertically(List<Bitmap> bitmaps){
        int mergedHeight = 0;
        int mergedWidth = 0;
        for(Bitmap bitmap : bitmaps){
            mergedHeight = mergedHeight + bitmap.getHeight();
            if (mergedWidth < bitmap.getWidth()){
                mergedWidth = bitmap.getWidth();
            }
        }
        Bitmap mergedBitmap = Bitmap.createBitmap(mergedWidth, mergedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);
        int offsetY = 0;
        for(int i = 0; i < bitmaps.size(); i++) {
            canvas.drawBitmap(bitmaps.get(i), 0, offsetY, null);
            offsetY = offsetY + bitmaps.get(i).getHeight();
            // Each input is recycled right after it is drawn, so callers must not use the passed
            // bitmaps afterwards, and a bitmap listed twice would be drawn after it was recycled.
            bitmaps.get(i).recycle();
        }
        return mergedBitmap;
    }

    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25, and the callers here pass 25, the
     * strongest blur. The result is copied into a new ARGB_8888 bitmap, and the RenderScript
     * context is destroyed before returning.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, Context context){
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        rs.destroy();
        return outBitmap;
    }

    /**
     * Re-encodes as JPEG, lowering quality in steps of 10 until the size test passes or quality 0
     * has been tried, then decodes the last encoding. The test compares KB against size_kb*1024, so
     * the limit is size_kb MB: size_kb = 1 allows up to 1 MB.
     */
    public static Bitmap compressToSize(Bitmap bitmap, int size_kb){
        int quality = 100;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // The size is in whole KB: a 2,500,000-byte encoding counts as 2441 KB, which is compared
        // with 1024 when size_kb is 1, so the loop runs.
        while (outputStream.toByteArray().length / 1024 > size_kb*1024 && quality >= 0){
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 10;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        return BitmapFactory.decodeStream(inputStream, null, null);
    }

    public static Bitmap dodgeBlend(Bitmap originalBitmap, Context context){
        int w = originalBitmap.getWidth(), h = originalBitmap.getHeight();
        int[] pix1 = new int[w * h];
        originalBitmap.getPixels(pix1, 0, w, 0, 0, w, h);
        // The blurred copy acts as the local background estimate that each pixel is divided by.
        Bitmap blurredBitmap = ImageFilters.blurBitmap(originalBitmap, 25, context);
        int[] pix2 = new int[w * h];
        blurredBitmap.getPixels(pix2, 0, w, 0, 0, w, h);

        int R, G, B;
        int index;

        for(int y = 0; y < h; y++) {
            for(int x = 0; x < w;x++) {
                index = y * w + x;
                int pixel1 = pix1[index];
                int pixel2 = pix2[index];
                // The shift sign-extends, so an opaque alpha becomes -1, but a << 24 below
                // restores the same top byte.
                int a = (pixel1 & 0xff000000) >> 24;
                // Each channel becomes original / blurred × 255, capped at 255: 200 over 200 gives
                // 255, and 100 over 200 gives 127.
                R = (int)(((float)((pixel1 & 0xff0000) >> 16) / ((pixel2 & 0xff0000) >> 16)) * 0xff);
                G = (int)(((float)((pixel1 & 0xff00) >> 8) / ((pixel2 & 0xff00) >> 8)) * 0xff);
                B = (int)(((float)(pixel1 & 0xff) / (pixel2 & 0xff)) * 0xff);
                if (R > 255) R = 255;
                if (B > 255) B = 255;
                if (G > 255) G = 255;
                // Applying 2v − 255 floored at 0 keeps only pixels about as bright as their
                // surroundings: 255 stays 255 and 127 becomes 0, so detail darker than its
                // background turns black.
                R = R + R;
                if (R < 255) {
                    R = 0;
                } else {
                    R = R - 255;
                }
                B = B + B;
                if (B < 255) {
                    B = 0 ;
                } else {
                    B = B - 255;
                }
                G = G + G;
                if (G < 255) {
                    G = 0 ;
                } else {
                    G = G - 255;
                }
                pix1[index] = (a << 24) | (R << 16) | (G << 8) | B;
            }
        }

        // RGB_565 has no alpha channel, so the alpha rebuilt above is not kept in the result.
        Bitmap modifyBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        modifyBitmap.setPixels(pix1, 0, w, 0, 0, w, h);
        // Only the temporary blurred copy is recycled; originalBitmap remains the caller's.
        blurredBitmap.recycle();

        return modifyBitmap;
    }

    /**
     * Drawing through a ColorMatrix with zero saturation produces gray, and the RGB_565 target
     * drops any transparency.
     */
    public static Bitmap desaturate(Bitmap bitmapOriginal){
        int w = bitmapOriginal.getWidth(), h = bitmapOriginal.getHeight();
        Bitmap newbm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvasResult = new Canvas(newbm);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvasResult.drawBitmap(bitmapOriginal, 0, 0, paint);
        return newbm;
    }

    /**
     * Subtracts 60% of the blurred image and divides by 0.4 to boost local contrast. The luma of
     * the result is then compared with threshold: below it becomes black, otherwise white.
     */
    public static Bitmap binarizeWithBlur(Bitmap originalBitmap, int threshold, Context context){
        int w = originalBitmap.getWidth(), h = originalBitmap.getHeight();
        int[] pix1 = new int[w * h];
        originalBitmap.getPixels(pix1, 0, w, 0, 0, w, h);
        Bitmap blurredBitmap = blurBitmap(originalBitmap, 25, context);
        int[] pix2 = new int[w * h];
        blurredBitmap.getPixels(pix2, 0, w, 0, 0, w, h);

        int pix;
        int R, G, B, Y;
        // With alpha 0.6 and beta 0.4, a pixel of 200 over a blur of 180 becomes (200 - 108) / 0.4
        // = 230. Results can fall below 0 or exceed 255, and they need no clamping because only
        // the luma comparison uses them.
        double alpha = 0.6, beta = 0.4;
        // Columns form the outer loop, but index still addresses the row-major array, so the
        // visiting order does not change the result.
        for(int x = 0; x < w; x++) {
            for(int y = 0; y < h;y++) {
                int index = y * w + x;
                int pixel1 = pix1[index];
                int pixel2 = pix2[index];
                R = (int)(((((pixel1 & 0xff0000) >> 16) - alpha * ((pixel2 & 0xff0000) >> 16)) / beta));
                G = (int)(((((pixel1 & 0xff00) >> 8) - alpha * ((pixel2 & 0xff00) >> 8)) / beta));
                B = (int)(((pixel1 & 0xff) - alpha * (pixel2 & 0xff)) / beta);
                Y = (int)(0.299 * R + 0.587 * G + 0.114 * B);
                pix = (Y < threshold) ? 0 : 255;
                pix1[index] = Color.rgb(pix,pix,pix);
            }
        }

        // Color.rgb makes every output pixel fully opaque, whatever the input alpha was.
        Bitmap modifyBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        modifyBitmap.setPixels(pix1, 0, w, 0, 0, w, h);
        blurredBitmap.recycle();

        return modifyBitmap;
    }

    public static Bitmap toGrayscale(Bitmap bmpOriginal){
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        int[] pix1 = new int[width * height];
        bmpOriginal.getPixels(pix1, 0, width, 0, 0, width, height);
        int pixel;
        int R, G, B, Y;

        for(int x = 0; x < width; x++) {
            for(int y = 0; y < height;y++) {
                int a;
                int index = y * width + x;
                pixel = pix1[index];
                R = (pixel & 0xff0000) >> 16;
                G = (pixel & 0xff00) >> 8;
                B = (pixel & 0xff);
                // These are Rec. 601 luma weights, and the luma then goes through 2Y − 255: Y 200
                // becomes 145 and Y 127 becomes 0.
                Y = (int)(0.299 * R + 0.587 * G + 0.114 * B);
                //ham convert sang Grays
                int l1, l2, l3;

                l1 = Y + Y;
                if (l1 < 255)
                    l1 = 0;
                else
                    l1 = l1 - 255;
                l2 = l1;
                l3 = l1;
                // Alpha is copied from the source pixel, while R, G and B are all replaced by the
                // one gray level.
                a = Color.alpha(pixel);
                pix1[index] = Color.argb(a, l1, l2, l3);
            }
        }

        Bitmap modifyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        modifyBitmap.setPixels(pix1, 0, width, 0, 0, width, height);
        return modifyBitmap;
    }

    public static Bitmap brighten(Bitmap bmpOriginal, int value) {

        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        int[] pix1 = new int[width * height];
        bmpOriginal.getPixels(pix1, 0, width, 0, 0, width, height);

        int l1, l2, l3, pen;
        for(int y = 0; y < height; y++) {
            for(int x = 0; x < width;x++) {
                int index = y * width + x;
                pen = pix1[index];
                int a = (pen & 0xff000000) >> 24;
                l1 = (pen & 0x00ff0000) >> 16;
                l2 = (pen & 0x0000ff00) >> 8;
                l3 = (pen & 0x000000ff);
                // Each channel gains value and is capped at 255, so 240 + 30 gives 255 and 100 +
                // 30 gives 130, while alpha passes through unchanged.
                l1 += value;
                if (l1 > 255) l1 = 255;
                l2 += value;
                if (l2 > 255) l2 = 255;
                l3 += value;
                if (l3 > 255) l3 = 255;
                pix1[index] = (a << 24) | (l1 << 16) | (l2 << 8) | l3;
            }
        }

        Bitmap bmpBrighten = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmpBrighten.setPixels(pix1, 0, width, 0, 0, width, height);
        return bmpBrighten;
    }

    public static Bitmap adjustContrast(Bitmap bmp, double contrast){
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bmpContrast = Bitmap.createBitmap(width, height, bmp.getConfig());

        // The factor is the square of (100 + contrast) / 100: contrast 0 gives 1 and contrast 20
        // gives 1.2² = 1.44.
        double contr = (100.0 + contrast) / 100.0;
        double factor = Math.pow(contr, 2.0);
        for(int j = 0; j < width; j++) {
            for(int k = 0; k < height; k++) {
                int pixel = bmp.getPixel(j, k);
                int a = Color.alpha(pixel);
                int R = Color.red(pixel);
                // Each channel is stretched around mid-gray and clamped to 0–255, so with factor
                // 1.44 red 200 becomes 231.
                R = (int)(((R / 255.0 - 0.5) * factor + 0.5) * 255.0);
                if (R < 0) {
                    R = 0;
                } else if (R > 255) {
                    R = 255;
                }
                int G = Color.green(pixel);
                G = (int)(((G / 255.0 - 0.5) * factor + 0.5) * 255.0);
                if (G < 0) {
                    G = 0;
                } else if (G > 255) {
                    G = 255;
                }
                int B = Color.blue(pixel);
                B = (int)(((B / 255.0 - 0.5) * factor + 0.5) * 255.0);
                if (B < 0) {
                    B = 0;
                } else if (B > 255) {
                    B = 255;
                }
                // The 2v − 255 curve follows even when contrast is 0, so 231 becomes 207 and any
                // value below 128 becomes 0.
                R = R + R;
                if (R < 255){
                    R = 0;
                } else {
                    R = R - 255;
                }
                B = B + B;
                if (B < 255){
                    B = 0;
                } else {
                    B = B - 255;
                }
                G = G + G;
                if (G < 255){
                    G = 0;
                } else {
                    G = G - 255;
                }

                bmpContrast.setPixel(j, k, Color.argb(a, R, G, B));
            }
        }
        return bmpContrast;
    }

    
}
