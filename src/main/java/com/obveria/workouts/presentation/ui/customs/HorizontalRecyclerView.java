package com.obveria.workouts.presentation.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose height is fixed to the tallest child it has measured.
 */
public class HorizontalRecyclerView extends RecyclerView {

    private int biggestHeight = 0;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Sizes the list to the tallest child measured so far.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            childView.measure(
                    widthSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
            int height = childView.getMeasuredHeight();
            // biggestHeight can only grow; it never shrinks. With no children yet, the first pass
            // uses the parent's height spec.
            if (height > biggestHeight) {
                biggestHeight = height;
            }
        }
        // An EXACTLY spec overrides any height limit from the parent.
        super.onMeasure(widthSpec, biggestHeight > 0
                ? MeasureSpec.makeMeasureSpec(biggestHeight, MeasureSpec.EXACTLY) : heightSpec);
    }
}
