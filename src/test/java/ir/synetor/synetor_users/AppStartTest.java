/*
 * Checks that the first screen shows its login button in the regular Vazir font; assertSame passes
 * only if TypefaceUtils.load returns the very Typeface object the button holds.
 */
package ir.synetor.synetor_users;

import static org.junit.Assert.assertSame;

import android.widget.TextView;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import ir.synetor.synetor_users.Intro.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginInTheAppFont() {
        LoginActivity login = TestUtil.openLogin();
        TextView button = login.findViewById(R.id.login_button);
        assertSame(TypefaceUtils.load(login.getAssets(), "fonts/VazirRegular.ttf"), button.getTypeface());
    }
}
