/*
 * Drives the app screen by screen: each activity is set up, given time on the main looper until
 * its awaited state appears, drawn to a PNG, and the intent it starts next becomes the next
 * activity. The loop ends when a screen starts nothing within the waitFor limit, or starts an
 * intent with no component.
 */
package ir.synetor.synetor_users.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import ir.synetor.synetor_users.Intro.LoginActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.MainActivity;
import ir.synetor.synetor_users.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): runs the app under Robolectric against StubServer from its
 * launcher, follows the screens it opens and draws each into target/screens/NN-Activity.png. With
 * -Dphone=NUMBER it logs in with that number and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted();
        String phone = System.getProperty("phone");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int n = 1; activity != null; n++) {
            final Activity shown = activity;
            if (shown instanceof MainActivity) {
                waitFor(() -> shown.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            }
            if (shown instanceof LoginActivity && phone != null) {
                ((EditText) shown.findViewById(R.id.phone_input)).setText(phone);
                shown.findViewById(R.id.login_button).performClick();
            }
            shot(shown, n, "");
            if (shown instanceof MainActivity) {
                ((DrawerLayout) shown.findViewById(R.id.drawer_layout)).openDrawer(Gravity.RIGHT, false);
                shot(shown, n, "-menu");
            }
            waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
            Intent next = shadowOf(shown).getNextStartedActivity();
            activity = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Lets the main looper run (its clock too) until the condition holds or five seconds passed. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void shot(Activity activity, int n, String suffix) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(String.format("target/screens/%02d-%s%s.png", n, activity.getClass().getSimpleName(), suffix));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
