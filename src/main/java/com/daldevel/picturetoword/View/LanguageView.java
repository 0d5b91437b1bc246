/*
 * Builds a dimmed full-size overlay with a white scrolling list docked at the bottom, one text row
 * per language name resource. Tapping a row marks it through setSelecdId and passes its array
 * index to the DialogListener, if one is set. Tapping the dimmed area hides the overlay. The
 * selectId field and the row colours are kept in step by setSelecdId, which both the constructor
 * and row taps call.
 */
package com.daldevel.picturetoword.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldevel.picturetoword.R;

import app.util.dialog.DialogListener;

/**
 * Language picker panel of TranslateActivity: one row per entry of R.array.language_names, the
 * selected row highlighted; a tap passes the row index to the listener set with
 * setAdapterListener. A tap outside the list closes the panel.
 */
public class LanguageView extends FrameLayout {
    /**
     * Holds only the language rows, so child index i is also the index into
     * R.array.language_names.
     */
    public LinearLayout listView;
    public DialogListener listener;
    /**
     * -1 means no row is highlighted, which is the state right after construction.
     */
    public int selectId = -1;

    public LanguageView(Context context) {
        this(context, null);
    }

    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x99 gives a translucent black over the screen behind.
        setBackgroundColor(0x99000000);
        // Clickable so the overlay takes touches that miss the list instead of letting them reach
        // the views underneath.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(scrollView, params);
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        String[] names = context.getResources().getStringArray(R.array.language_names);
        // 12 dp converted to pixels, used as each row's padding on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < names.length; i++) {
            // Final copy of the loop index, captured by the click listener below.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelecdId(index);
                    // The listener may be unset; the highlight changes either way.
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            listView.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // With selectId still -1, this paints every row in the unselected colours.
        setSelecdId(selectId);
    }

    /** Highlights the row of the language now in use. */
    public void setSelecdId(int id) {
        selectId = id;
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView item = (TextView) listView.getChildAt(i);
            // Any id outside 0 to childCount - 1, such as -1, leaves every row unselected.
            item.setSelected(i == id);
            item.setTextColor(i == id ? 0xFF2F7BFF : 0xFF333333);
            item.setBackgroundColor(i == id ? 0xFFE8F0FF : Color.WHITE);
        }
    }

    public void setAdapterListener(DialogListener listener) {
        this.listener = listener;
    }
}
