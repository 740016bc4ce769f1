/*
 * Stand-in for the BubbleShowCase library: a dimmed layer over the activity with a frame over the
 * target view and a bubble (title, description, close image) beside it, on the side the arrow
 * position says. Clicks on the frame, the close image, the bubble and the dimmed background go to
 * the listener's four calls.
 */
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BubbleShowCase {

    public enum ArrowPosition {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private static final int DIM_COLOR = 0x99000000;

    private final BubbleShowCaseBuilder builder;
    private Overlay overlay;

    BubbleShowCase(BubbleShowCaseBuilder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.activity;
        overlay = new Overlay(activity);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private void notify(int what) {
        BubbleShowCaseListener listener = builder.listener;
        if (listener == null) {
            return;
        }
        switch (what) {
            case 0:
                listener.onTargetClick(this);
                break;
            case 1:
                listener.onCloseActionImageClick(this);
                break;
            case 2:
                listener.onBubbleClick(this);
                break;
            default:
                listener.onBackgroundDimClick(this);
        }
    }

    private class Overlay extends FrameLayout {
        private final View targetFrame;
        private final LinearLayout bubble;

        Overlay(Context context) {
            super(context);
            // The dim covers the whole layer, the target included, and the target frame is an
            // empty view on top of it; the library instead leaves the target itself visible
            // through its dimmed background.
            setBackgroundColor(DIM_COLOR);
            setOnClickListener(v -> BubbleShowCase.this.notify(3));

            targetFrame = new View(context);
            targetFrame.setOnClickListener(v -> BubbleShowCase.this.notify(0));
            addView(targetFrame, new LayoutParams(0, 0));

            int padding = dp(12);
            bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.HORIZONTAL);
            bubble.setPadding(padding, padding, padding, padding);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(builder.backgroundColor);
            shape.setCornerRadius(dp(8));
            bubble.setBackground(shape);
            bubble.setOnClickListener(v -> BubbleShowCase.this.notify(2));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            if (builder.title != null) {
                texts.addView(text(context, builder.title, builder.titleTextSize));
            }
            if (builder.description != null) {
                texts.addView(text(context, builder.description, builder.descriptionTextSize));
            }
            bubble.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (builder.closeActionImage != null) {
                ImageView close = new ImageView(context);
                close.setImageDrawable(builder.closeActionImage);
                close.setOnClickListener(v -> BubbleShowCase.this.notify(1));
                bubble.addView(close, new LinearLayout.LayoutParams(dp(24), dp(24)));
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            params.setMargins(padding, 0, padding, 0);
            addView(bubble, params);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            View target = builder.targetView;
            if (target == null) {
                return;
            }
            int[] targetOnScreen = new int[2];
            int[] overlayOnScreen = new int[2];
            target.getLocationInWindow(targetOnScreen);
            getLocationInWindow(overlayOnScreen);
            int x = targetOnScreen[0] - overlayOnScreen[0];
            int y = targetOnScreen[1] - overlayOnScreen[1];
            targetFrame.layout(x, y, x + target.getWidth(), y + target.getHeight());
            int bubbleTop;
            // The arrow position only picks which side of the target the bubble goes on, and no
            // arrow is drawn; the library draws an arrow on the bubble pointing at the target.
            ArrowPosition arrow = builder.arrowPosition == null ? ArrowPosition.TOP : builder.arrowPosition;
            switch (arrow) {
                case BOTTOM:
                    bubbleTop = y - bubble.getHeight();
                    break;
                case LEFT:
                case RIGHT:
                    bubbleTop = y + (target.getHeight() - bubble.getHeight()) / 2;
                    break;
                default:
                    bubbleTop = y + target.getHeight();
            }
            bubbleTop = Math.max(0, Math.min(bubbleTop, getHeight() - bubble.getHeight()));
            bubble.layout(bubble.getLeft(), bubbleTop, bubble.getRight(), bubbleTop + bubble.getHeight());
        }

        private TextView text(Context context, String text, int sizeSp) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(builder.textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            return view;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }
    }
}
