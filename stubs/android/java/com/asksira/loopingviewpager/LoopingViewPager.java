/*
 * Stand-in for the LoopingViewPager library (com.asksira, not on Maven Central): a ViewPager that,
 * with an infinite LoopingPagerAdapter, starts on the first item (also when the list changes) and,
 * when it lands on one of the adapter's wrap-around copies, moves without animation to the item
 * that copy shows.
 */
package com.asksira.loopingviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            post(() -> leaveCopy(false));
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                post(() -> leaveCopy(true));
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        leaveCopy(false);
    }

    /** On a copy, moves to the item it shows (wrap) or to the first item. */
    private void leaveCopy(boolean wrap) {
        if (!(getAdapter() instanceof LoopingPagerAdapter)) {
            return;
        }
        LoopingPagerAdapter<?> adapter = (LoopingPagerAdapter<?>) getAdapter();
        if (!adapter.loops()) {
            return;
        }
        int position = getCurrentItem();
        if (position == 0 || position == adapter.getCount() - 1) {
            setCurrentItem(wrap ? adapter.listPosition(position) + 1 : 1, false);
        }
    }
}
