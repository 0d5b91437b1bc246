/*
 * Holds direct references to the views of the feedback form layout, so callers need no
 * findViewById. inflate builds the layout and hands its root to bind. bind looks up each view by
 * id through KeFuBinding.required and passes the nested refund example root on to
 * LayoutRefundExampleBinding.bind. A missing id or a view of the wrong type fails at bind time,
 * before any field is used.
 */
package app.common.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

/**
 * View binding of activity_feed.xml (feedback form), written the way the ViewBinding generator
 * writes it. The submit, WeChat, content and example-image views carry the ids FeedActivity's
 * click and touch handlers compare against.
 */
public final class ActivityFeedBinding {

    /**
     * bind casts the given root, so the layout's top element must be a LinearLayout.
     */
    private final LinearLayout rootView;
    public final View backButton;
    public final RadioGroup problemRadioGroup;
    public final EditText contentEditText;
    public final RecyclerView imageRecyclerView;
    public final LinearLayout phoneLayout;
    public final EditText phoneEditText;
    public final LayoutRefundExampleBinding refundExample;
    public final TextView contactHintText;
    public final TextView submitButton;
    public final TextView wechatButton;

    /**
     * Private, so instances come only from bind, which fills every field.
     */
    private ActivityFeedBinding(LinearLayout rootView, View backButton, RadioGroup problemRadioGroup,
                                EditText contentEditText, RecyclerView imageRecyclerView, LinearLayout phoneLayout,
                                EditText phoneEditText, LayoutRefundExampleBinding refundExample,
                                TextView contactHintText, TextView submitButton, TextView wechatButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.problemRadioGroup = problemRadioGroup;
        this.contentEditText = contentEditText;
        this.imageRecyclerView = imageRecyclerView;
        this.phoneLayout = phoneLayout;
        this.phoneEditText = phoneEditText;
        this.refundExample = refundExample;
        this.contactHintText = contactHintText;
        this.submitButton = submitButton;
        this.wechatButton = wechatButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for its layout parameters, and attaching is done by hand
        // below, so bind always receives the layout's own root. With attachToParent true, parent
        // must not be null.
        View root = inflater.inflate(R.layout.activity_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFeedBinding bind(View rootView) {
        // Lookups run in argument order, and the first missing id throws. Some field names differ
        // from their ids (feedback_edittext is contentEditText, buttonFeedback is submitButton,
        // wechet is wechatButton), so layout edits must keep these ids.
        return new ActivityFeedBinding((LinearLayout) rootView,
                KeFuBinding.required(rootView, R.id.back_button, "backButton"),
                (RadioGroup) KeFuBinding.required(rootView, R.id.problem_radio_group, "problemRadioGroup"),
                (EditText) KeFuBinding.required(rootView, R.id.feedback_edittext, "contentEditText"),
                (RecyclerView) KeFuBinding.required(rootView, R.id.image_recycler_view, "imageRecyclerView"),
                (LinearLayout) KeFuBinding.required(rootView, R.id.phoneLayout, "phoneLayout"),
                (EditText) KeFuBinding.required(rootView, R.id.phone_edit_text, "phoneEditText"),
                LayoutRefundExampleBinding.bind(KeFuBinding.required(rootView, R.id.refund_example, "refundExample")),
                (TextView) KeFuBinding.required(rootView, R.id.contact_hint_text, "contactHintText"),
                (TextView) KeFuBinding.required(rootView, R.id.buttonFeedback, "submitButton"),
                (TextView) KeFuBinding.required(rootView, R.id.wechet, "wechatButton"));
    }
}
