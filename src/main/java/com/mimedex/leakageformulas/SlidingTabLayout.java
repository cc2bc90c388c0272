/*
 * Builds one bold, equally wide title per pager page inside the SlidingTabStrip and keeps the
 * strip's selected position and offset in step with the pager. setViewPager needs the pager's
 * adapter already set, since the titles are read from it once. scrollState is the only state the
 * listener keeps between calls.
 */
package com.mimedex.leakageformulas;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of page titles over a ViewPager. A tap on a title shows its page, and the
 * SlidingTabStrip draws the indicator under the current title as the pager moves.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colours of the indicator and of the divider for a tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final SlidingTabStrip tabStrip;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to at least the visible width, so the weighted titles share the
        // whole row when they fit.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp in pixels; at density 2 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(padding, padding, padding, padding);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every title an equal share, so two tabs take half the
            // row each.
            tabStrip.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        // This replaces any listener set on the pager before.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset grows from 0 toward 1 as the pager moves from position toward
                // position + 1, so the indicator slides between the two titles.
                tabStrip.setSelectedPositionAndOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // While the pager scrolls, onPageScrolled moves the indicator.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    // With no scroll running, nothing else moves the indicator, so it is set
                    // straight onto the new page.
                    tabStrip.setSelectedPositionAndOffset(position, 0f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }
}
