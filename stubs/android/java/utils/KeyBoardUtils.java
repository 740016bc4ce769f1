/*
 * Stand-in for the chat UI kit's keyboard helper (utils package of the UI kit): reports when the soft keyboard shows
 * or hides, judged by how much of the root view the window still shows.
 */
package utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyBoardUtils {

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    public static void setKeyboardVisibilityListener(Activity activity, View root, KeyboardVisibilityListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int screen = root.getRootView().getHeight();
                boolean nowVisible = screen > 0 && screen - frame.bottom > screen * 0.15;
                if (visible == null || visible != nowVisible) {
                    visible = nowVisible;
                    listener.onKeyboardVisibilityChanged(nowVisible);
                }
            }
        });
    }
}
