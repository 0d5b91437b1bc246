/*
 * Builds a fixed title bar in code: three TextViews in a RelativeLayout, pinned left, centred and
 * right. The views are public fields so screens can attach listeners or change text after
 * inflation. Two XML attributes are read once in the constructor. A bar made in code without
 * attributes has an empty title and a hidden save button.
 */
package com.daldevel.picturetoword.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevel.picturetoword.R;

/**
 * Title bar used at the top of several screens: a back button on the left, the title in the
 * middle and a save button on the right. Layouts set the title with {@code app:navTitle} and show
 * the save button with {@code app:showSave="true"}; screens set their own click listeners.
 */
public class NavView extends RelativeLayout {

    public TextView backView;
    public TextView titleView;
    public TextView saveButton;

    public NavView(Context context) {
        this(context, null);
    }

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal padding of the back and save buttons: 12 dp in pixels.
        int pad = dp(12);

        backView = new TextView(context);
        backView.setText("‹ 返回");
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(pad, 0, pad, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the whole bar, not on the space between the two buttons.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        saveButton = new TextView(context);
        saveButton.setText("保存");
        saveButton.setTextColor(Color.parseColor("#3A78E5"));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        saveButton.setGravity(Gravity.CENTER_VERTICAL);
        saveButton.setPadding(pad, 0, pad, 0);
        LayoutParams saveParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        saveParams.addRule(ALIGN_PARENT_RIGHT);
        addView(saveButton, saveParams);

        boolean showSave = false;
        if (attrs != null) {
            // Read from the NavView styleable; the TypedArray must be recycled after use, which is
            // done below.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavView);
            showSave = a.getBoolean(R.styleable.NavView_showSave, false);
            String title = a.getString(R.styleable.NavView_navTitle);
            if (title != null) {
                titleView.setText(title);
            }
            a.recycle();
        }
        // Applied after the attribute read, so when no attribute is present the default is hidden.
        saveButton.setVisibility(showSave ? VISIBLE : GONE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 2.75 gives 33.0 + 0.5, truncated to 33; at
        // density 1.5 it gives 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
