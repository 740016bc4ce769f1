/*
 * Runs the app for a person to look at (the README's run command): starts the stand-in server, opens the
 * launcher activity under Robolectric the way the home screen does, and prints what each screen the app opens
 * shows; the last screen is also saved as target/app-screen.png. Not a test (surefire's patterns skip it):
 *   mvn -B test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    private static final long SCREEN_WAIT_MILLIS = 3000;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        System.out.println("stand-in server: http://127.0.0.1:" + StandInServer.PORT + "/");

        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The loop ends when a screen starts nothing within the wait, or when its intent names a
        // class that is not on the classpath.
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("opens " + name + " (not in the build yet)");
                break;
            }
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = awaitNextScreen(app);
            System.out.println();
            System.out.println("screen: " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
        }
        if (activity != null) {
            screenshot(activity.getWindow().getDecorView(), new File("target", "app-screen.png"));
        }
    }

    private static Intent awaitNextScreen(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + SCREEN_WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  [field] " + (field.getText().length() > 0 ? field.getText() : field.getHint()));
        } else if (view instanceof Button) {
            System.out.println("  [button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [text] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(View root, File file) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println();
            System.out.println("screenshot: " + file.getPath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        } catch (Exception | LinkageError e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
