/*
 * Stand-in for the chat UI kit's sticky header decoration (listeners package of the UI kit): draws a header above the
 * first row of each group of a StickyHeaderAdapter, and keeps the header of the top group pinned at the top.
 */
package listeners;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reserves header space above each row whose header id differs from the row before, draws those
 * headers over the list, and pins the first visible row's header at the top, where the next header
 * pushes it up once that header comes within one header height.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint background = new Paint();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        background.setColor(Color.parseColor("#EEEEEE"));
        text.setColor(Color.DKGRAY);
        text.setTextAlign(Paint.Align.CENTER);
    }

    private int height(RecyclerView parent) {
        text.setTextSize(12 * parent.getResources().getDisplayMetrics().scaledDensity);
        return (int) (text.getTextSize() * 2);
    }

    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position != RecyclerView.NO_POSITION && startsGroup(position) ? height(parent) : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int height = height(parent);
        int pinnedBottom = height;
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (startsGroup(position)) {
                int top = child.getTop() - height;
                if (top > 0) {
                    draw(canvas, parent, top, adapter.getHeaderText(position));
                    pinnedBottom = Math.min(pinnedBottom, top);
                }
            }
        }
        View first = parent.getChildAt(0);
        int position = first != null ? parent.getChildAdapterPosition(first) : RecyclerView.NO_POSITION;
        if (position != RecyclerView.NO_POSITION) {
            draw(canvas, parent, Math.min(0, pinnedBottom - height), adapter.getHeaderText(position));
        }
    }

    private void draw(Canvas canvas, RecyclerView parent, int top, String header) {
        int height = height(parent);
        canvas.drawRect(0, top, parent.getWidth(), top + height, background);
        canvas.drawText(header != null ? header : "", parent.getWidth() / 2f, top + height * 0.65f, text);
    }
}
