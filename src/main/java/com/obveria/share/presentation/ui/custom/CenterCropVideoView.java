/*
 * Until the player reports the video's size, the view takes the size it is given; after that it
 * scales the video by the larger of the two fit factors, so one side matches and the other
 * overflows.
 */
package com.obveria.share.presentation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills its area and keeps the video's aspect, cropping what overflows (its
 * parent centres it).
 */
public class CenterCropVideoView extends VideoView {

    private int videoWidth;
    private int videoHeight;

    public CenterCropVideoView(Context context) {
        this(context, null);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnPreparedListener call replaces this listener, and the video size is then no
        // longer recorded.
        setOnPreparedListener(mediaPlayer -> {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            requestLayout();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST specs, and 0 for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Example: a 1080×1920 area with a 1280×720 video gives scale max(0.84375, 2.667) ≈
            // 2.667, so the view is measured 3413×1920.
            float scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        setMeasuredDimension(width, height);
    }
}
