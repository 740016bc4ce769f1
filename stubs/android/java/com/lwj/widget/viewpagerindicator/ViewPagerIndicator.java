/*
 * Stand-in for the com.lwj ViewPagerIndicator library: a row of dots, one per page of a ViewPager,
 * the current page's dot filled. With loop set, the pager's adapter holds a copy of the last page
 * before the first and of the first after the last (as LoopingPagerAdapter does), so those two
 * copies get no dot of their own.
 */
package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private boolean loop;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, boolean loop) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.viewPager = viewPager;
        this.loop = loop;
        this.adapter = viewPager.getAdapter();
        viewPager.addOnPageChangeListener(pageListener);
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        invalidate();
    }

    /** The number of dots: the pages without the two loop copies. */
    private int getDotCount() {
        int count = adapter == null ? 0 : adapter.getCount();
        return loop && count > 2 ? count - 2 : count;
    }

    /** The dot of the current page. */
    private int getSelectedDot() {
        int dots = getDotCount();
        if (dots == 0) {
            return -1;
        }
        int position = viewPager.getCurrentItem();
        return loop && adapter.getCount() > 2 ? ((position - 1) % dots + dots) % dots : position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dots = getDotCount();
        if (dots == 0) {
            return;
        }
        float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = radius * 4;
        float x = (getWidth() - gap * (dots - 1)) / 2f;
        int selected = getSelectedDot();
        for (int i = 0; i < dots; i++) {
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
