/*
 * Fills in the profile screen and checks when submitting it activates the account. open reaches
 * the profile through the first grid row and fills the name, national code and phone. name asks
 * the server which name that phone and code now give. submit confirms the final dialog and waits
 * for the screen to close. loginState of SplashActivity after a fresh login shows whether the
 * account became active.
 */
package ir.synetor.synetor_users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.Activity.ProfileActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static ProfileActivity open(String phone) {
        MainActivity main = TestUtil.login(phone);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProfileActivity p = TestUtil.next(main, ProfileActivity.class);
        p.binding.displayNameInput.setText("کاربر " + phone);
        // The national code is the phone with an n in front, which is the same pair name() sends.
        p.binding.nationalCodeInput.setText("n" + phone);
        p.binding.phoneInput.setText(phone);
        return p;
    }

    static String name(String phone) throws Exception {
        return ApiClient.getClient().create(ApiService.class).getName(phone, "n" + phone).execute().body().getResult();
    }

    /** Submits, closes the notice and checks the screen is gone. */
    static void submit(ProfileActivity p) {
        // Resetting drops earlier dialogs, so the wait below can only see the one from this
        // submit.
        ShadowAlertDialog.reset();
        p.binding.submitButton.performClick();
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> p.isFinishing());
    }

    @Test
    public void profileWithCardImageActivatesAccount() throws Exception {
        String phone = "09120008001";
        ProfileActivity p = open(phone);
        EditText city = p.binding.cityInput;
        p.binding.phoneInput.setText("");
        p.binding.submitButton.performClick();
        assertNotNull(p.binding.phoneInput.getError());
        p.binding.phoneInput.setText(phone);
        p.binding.submitButton.performClick();
        assertNotNull(city.getError());
        // After the refused submits, the server does not yet return the entered name.
        assertEquals("fuiler", name(phone));

        city.performClick();
        TestUtil.waitFor(() -> p.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) p.findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) p.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        TestUtil.waitFor(() -> p.findViewById(R.id.recycler_view) == null);
        assertTrue(city.length() > 0);
        assertNull(city.getError());
        assertTrue(p.cityId > 0);

        p.binding.cardButton.performClick();
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/card/1");
        // The picked image is served from an in-memory stream of three bytes registered for the
        // content URI.
        shadowOf(p.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        submit(p);
        assertEquals("کاربر " + phone, name(phone));
        TestUtil.login(phone);
        // With a card image, the next login sees loginState 1.
        assertEquals(1, SplashActivity.instance.loginState);
    }

    @Test
    public void profileWithoutCardImageLeavesAccountInactive() throws Exception {
        String phone = "09120008002";
        ProfileActivity p = open(phone);
        p.binding.cityInput.setText("تهران");
        // The city text and id are set directly instead of through the picker.
        p.cityId = 1;
        TestUtil.failsWith(503, () -> p.binding.submitButton.performClick());
        submit(p);
        assertEquals("کاربر " + phone, name(phone));
        TestUtil.login(phone);
        // Without a card image the profile and name are saved, but loginState stays 0.
        assertEquals(0, SplashActivity.instance.loginState);
    }
}
