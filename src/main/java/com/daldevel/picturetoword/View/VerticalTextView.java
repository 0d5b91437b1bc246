/*
 * Shows a string stacked top to bottom, using a vertical LinearLayout with one TextView child per
 * character. Each setter stores its field and then calls refreshViews, which removes every child
 * and rebuilds them from text, textColor and textSize. The public fields can also be assigned
 * directly, but nothing is redrawn until refreshViews runs.
 */
package com.daldevel.picturetoword.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerticalTextView extends LinearLayout {
    public String text;
    /**
     * Opaque black in ARGB, used until setTextColor is called.
     */
    public int textColor = 0xFF000000;
    public int textSize;

    public VerticalTextView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // refreshViews builds its TextViews with this context.
        this.context=context;
    }

    public VerticalTextView(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        this.context=context;
    }
    public Context context;
    /**
     * Rebuilds the child views, one TextView per character.
     */
    public final void refreshViews() {
        removeAllViews();
        // A null text leaves the layout empty, because the children were already removed above.
        if(text != null) {
            char[] chars = text.toCharArray();
            for(int i=0;i<chars.length;i++) {
                TextView textView = new TextView(context);
                textView.setTextColor(textColor);
                textView.setText(text.substring(i,i+1));
                // A size of zero or less, including the default 0, leaves each TextView at its own
                // default size.
                if(textSize > 0) {
                    textView.setTextSize(textSize);
                }
                addView(textView);
            }
        }
    }

    public void setText(String text) {
        this.text = text;
        refreshViews();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        refreshViews();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        refreshViews();
    }
}
