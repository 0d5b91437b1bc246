/*
 * Binds the customer service screen's views once and keeps them in final fields. inflate creates
 * the layout and calls bind, and bind resolves every view through required. The feedback and
 * refund example bindings in this package also use required for their own lookups.
 */
package app.common.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.picturetoword.R;

/**
 * View binding of activity_kefu.xml (customer service), written the way the ViewBinding generator
 * writes it: one field per view with an id, named after the id.
 */
public final class KeFuBinding {

    /**
     * Most items are kept as plain View, so callers can set listeners but need a cast for anything
     * type-specific; only the three texts are TextView.
     */
    private final LinearLayout rootView;
    public final View backButton;
    public final View phoneItem;
    public final View wechatItem;
    public final View emailItem;
    public final View serviceTimeItem;
    public final View feedbackItem;
    public final TextView privacyText;
    public final TextView userAgreementText;
    public final TextView versionText;

    private KeFuBinding(LinearLayout rootView, View backButton, View phoneItem, View wechatItem,
                        View emailItem, View serviceTimeItem, View feedbackItem, TextView privacyText,
                        TextView userAgreementText, TextView versionText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.phoneItem = phoneItem;
        this.wechatItem = wechatItem;
        this.emailItem = emailItem;
        this.serviceTimeItem = serviceTimeItem;
        this.feedbackItem = feedbackItem;
        this.privacyText = privacyText;
        this.userAgreementText = userAgreementText;
        this.versionText = versionText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static KeFuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KeFuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout parameters;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_kefu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KeFuBinding bind(View rootView) {
        return new KeFuBinding((LinearLayout) rootView,
                required(rootView, R.id.back_button, "backButton"),
                required(rootView, R.id.phone_item, "phoneItem"),
                required(rootView, R.id.wechat_item, "wechatItem"),
                required(rootView, R.id.email_item, "emailItem"),
                required(rootView, R.id.service_time_item, "serviceTimeItem"),
                required(rootView, R.id.feedback_item, "feedbackItem"),
                (TextView) required(rootView, R.id.privacy_text, "privacyText"),
                (TextView) required(rootView, R.id.user_agreement_text, "userAgreementText"),
                (TextView) required(rootView, R.id.version_text, "versionText"));
    }

    /**
     * findViewById searches the root and its descendants. A missing view throws
     * NullPointerException with the binding field's name, such as "Missing required view with ID:
     * versionText", so no caller receives null.
     */
    static View required(View rootView, int id, String name) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
