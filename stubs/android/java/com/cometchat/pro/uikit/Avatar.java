/*
 * Stand-in for the chat UI kit's avatar view (com.cometchat.pro.uikit): a round picture loaded from a URL, or the
 * initials of a name on a plain disc, with a coloured border.
 */
package com.cometchat.pro.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

/**
 * setAvatar clears the initials so onDraw draws the Picasso picture; setInitials keeps at most two
 * capital first letters, ada king lovelace giving AK, and drops the image. onDraw clips either to
 * a centred circle, then strokes the border inset by half its width.
 */
public class Avatar extends AppCompatImageView {

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private String initials;

    public Avatar(Context context) {
        this(context, null);
    }

    public Avatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(Color.TRANSPARENT);
        disc.setColor(Color.parseColor("#9E9E9E"));
        letters.setColor(Color.WHITE);
        letters.setTextAlign(Paint.Align.CENTER);
    }

    public void setAvatar(String url) {
        initials = null;
        Picasso.get().load(url).placeholder(R.drawable.ic_contacts).error(R.drawable.ic_contacts).into(this);
    }

    public void setInitials(String name) {
        StringBuilder text = new StringBuilder();
        for (String word : (name != null ? name.trim() : "").split("\\s+")) {
            if (!word.isEmpty() && text.length() < 2) {
                text.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        initials = text.toString();
        setImageDrawable(null);
        invalidate();
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        if (initials != null) {
            canvas.drawCircle(cx, cy, radius, disc);
            letters.setTextSize(radius * 0.8f);
            canvas.drawText(initials, cx, cy - (letters.descent() + letters.ascent()) / 2, letters);
        } else {
            super.onDraw(canvas);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius - border.getStrokeWidth() / 2, border);
    }
}
