/*
 * Wraps the preview screen's layout and keeps direct references to its back button and zoomable
 * image view, so callers look them up only once. Both inflate overloads end in bind(), the one
 * place the views are found and checked.
 */
package app.main.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldevel.picturetoword.R;
import com.github.chrisbanes.photoview.PhotoView;

/** View binding of res/layout/preview.xml, written as the view-binding generator would. */
public final class PreviewBinding {
    private final FrameLayout rootView;
    public final View btnBack;
    public final PhotoView imgPreview;

    private PreviewBinding(FrameLayout rootView, View btnBack, PhotoView imgPreview) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.imgPreview = imgPreview;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static PreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so bind() gets the layout's own root
        // and not the parent. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PreviewBinding bind(View rootView) {
        View btnBack = rootView.findViewById(R.id.btn_back);
        PhotoView imgPreview = rootView.findViewById(R.id.img_preview);
        // A layout without either id fails here, at once, instead of at the first use of the
        // missing view.
        if (btnBack == null || imgPreview == null) {
            throw new NullPointerException("Missing required view in preview layout");
        }
        // The cast requires the layout's root to be a FrameLayout. Any other root type throws
        // ClassCastException.
        return new PreviewBinding((FrameLayout) rootView, btnBack, imgPreview);
    }
}
