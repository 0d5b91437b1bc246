/*
 * Keeps a horizontally scrolling row of TextView tabs in step with a ViewPager. setViewPager
 * registers a page listener and builds the tabs from the adapter's titles; notifyDataSetChanged
 * must be called again when the adapter's pages change. A page selection, whether by swipe or by
 * tapping a tab, goes through updateSelection, which recolours the tabs and scrolls the chosen one
 * to the middle. Every page event is then forwarded to the optional delegate.
 */
package com.daldevel.picturetoword.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page title of a ViewPager; tapping a tab shows its page and the
 * current tab is highlighted. Page changes are passed on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The only child of the scroll view; tab i stands for page i.
     */
    public final LinearLayout tabs;
    public ViewPager pager;
    public ViewPager.OnPageChangeListener delegate;
    public int selectedColor = Color.parseColor("#6EB6FF");
    public int normalColor = Color.WHITE;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the tab row stretch to the strip's width when the tabs together are narrower.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The delegate field is read at each event, so setOnPageChangeListener works whether it is
        // called before or after this.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        // Needs pager set above, because notifyDataSetChanged reads it without a null check.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        // A pager without an adapter gives an empty strip.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // 12 dp of horizontal padding in pixels, truncated.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this changes the page, the pager fires onPageSelected, which updates
                    // the highlight.
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateSelection(pager.getCurrentItem());
    }

    public void updateSelection(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedColor : normalColor);
        }
        // getChildAt returns null for an out-of-range position, such as on an empty strip, and
        // then nothing scrolls.
        final View current = tabs.getChildAt(position);
        if (current != null) {
            // Posted so the tab's left edge and width come from a finished layout, for example
            // right after notifyDataSetChanged has added new tabs.
            post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls so the tab's centre meets the strip's centre: a tab at left 500 with
                    // width 100, in a strip 400 wide, gives 500 - 150 = 350. HorizontalScrollView
                    // keeps the value within its scroll range.
                    smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
                }
            });
        }
    }
}
