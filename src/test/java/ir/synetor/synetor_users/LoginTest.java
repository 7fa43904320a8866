/*
 * Checks login from the phone number screen. An empty number is refused at once, and a valid one
 * reaches the main screen with the requests badge. A key the server refuses leaves the user on the
 * login screen with the error toast.
 */
package ir.synetor.synetor_users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.synetor.synetor_users.Intro.LoginActivity;
import ir.synetor.synetor_users.Utils.BadgeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void numberLogsInToTheMainScreenAndIsSentAgainAtNextStart() throws Exception {
        LoginActivity login = TestUtil.openLogin();
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty number only sets the field error: no dialog is shown and no next activity
        // starts.
        assertNotNull(((EditText) login.findViewById(R.id.phone_input)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());

        MainActivity main = TestUtil.login("09120004001");
        assertEquals("09120004001", ((TextView) main.findViewById(R.id.txt_user_number)).getText().toString());
        assertEquals(View.GONE, ((BadgeButton) main.findViewById(R.id.btn_requests)).badge.getVisibility());

        // a load with an offer from company 11; the saved number logs in alone at the next start
        LoadsTest.registerLoad("09120004001", "برنج");
        // Logging in again after the offer exists shows the badge with a count of 1.
        BadgeButton badge = TestUtil.login("09120004001").findViewById(R.id.btn_requests);
        assertEquals(View.VISIBLE, badge.badge.getVisibility());
        assertEquals("1", badge.badge.getText().toString());
    }

    @Test
    public void refusedLoginShowsTheErrorAndStays() {
        LoginActivity login = TestUtil.openLogin();
        String key = G.apiKey;
        // G.apiKey is static, so it is restored in finally; otherwise a failed wait would leave
        // every later test with the wrong key.
        G.apiKey = "wrong-key";
        try {
            ((EditText) login.findViewById(R.id.phone_input)).setText("09120004002");
            login.findViewById(R.id.login_button).performClick();
            TestUtil.waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            G.apiKey = key;
        }
        assertEquals(login.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        TestUtil.failsWith(503, () -> login.findViewById(R.id.login_button).performClick());
        // Neither the refused login nor the one run under failsWith started another activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
