/*
 * Binds the refund hint and its example images inside an included block. There is no inflate:
 * ActivityFeedBinding finds the included root by its own id and passes it to bind.
 */
package app.common.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.picturetoword.R;

/**
 * View binding of layout_refund_example.xml (refund hint and three example images), included in
 * activity_feed.xml.
 */
public final class LayoutRefundExampleBinding {

    private final LinearLayout rootView;
    public final TextView refundTipText;
    public final ImageView firstExampleImage;
    public final ImageView secondExampleImage;
    public final ImageView thirdExampleImage;

    private LayoutRefundExampleBinding(LinearLayout rootView, TextView refundTipText, ImageView firstExampleImage,
                                       ImageView secondExampleImage, ImageView thirdExampleImage) {
        this.rootView = rootView;
        this.refundTipText = refundTipText;
        this.firstExampleImage = firstExampleImage;
        this.secondExampleImage = secondExampleImage;
        this.thirdExampleImage = thirdExampleImage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The ids are searched only below the given root, with image1 to image3 becoming the first,
     * second and third example image; a missing view throws through KeFuBinding.required.
     */
    public static LayoutRefundExampleBinding bind(View rootView) {
        return new LayoutRefundExampleBinding((LinearLayout) rootView,
                (TextView) KeFuBinding.required(rootView, R.id.refund_tip_text, "refundTipText"),
                (ImageView) KeFuBinding.required(rootView, R.id.image1, "firstExampleImage"),
                (ImageView) KeFuBinding.required(rootView, R.id.image2, "secondExampleImage"),
                (ImageView) KeFuBinding.required(rootView, R.id.image3, "thirdExampleImage"));
    }
}
