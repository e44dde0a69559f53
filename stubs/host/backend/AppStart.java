// The host's part of the start: runs the real MyApplication and SplashScreen under Robolectric (the device) with the backend stand-in serving, and prints each screen.
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvadex.djceksoundbrewogaudio.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Started by `mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`; the name does
 * not end in Test, so the test run leaves it out. It presses nothing: the splash goes on by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.DATA);
        try {
            Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
            show(screen);
            Intent next = waitForNextActivity(screen, 20_000);
            show(screen);
            if (next == null) {
                System.out.println("START: the splash did not go on");
                return;
            }
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            show(Robolectric.buildActivity(type, next).setup().get());
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper, where Volley's answers arrive, until the activity starts another. */
    public static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        return next;
    }

    public static void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("SCREEN: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + " | texts:" + texts
                + (ShadowToast.getTextOfLatestToast() != null ? " | toast: " + ShadowToast.getTextOfLatestToast() : ""));
    }

    public static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
