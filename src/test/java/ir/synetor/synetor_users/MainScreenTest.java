/*
 * Checks what the main screen does for inactive and active accounts. An inactive account is sent
 * to the profile through a dialog. An active account opens each screen from its buttons, its grid
 * and its side menu, and it can log out. The test also checks the users list and how a partly
 * denied storage permission is asked for again.
 */
package ir.synetor.synetor_users;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.Activity.*;
import ir.synetor.synetor_users.Intro.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static void opens(MainActivity main, Class<?> type) {
        // getNextStartedActivity takes the next queued launch, so each call checks one launch, in
        // order.
        assertEquals(type.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inactiveAccountIsAskedToCompleteTheProfile() {
        MainActivity main = TestUtil.login("09120004003");
        main.findViewById(R.id.btn_havale).performClick();
        // The inactive account gets a dialog instead of the screen; the profile opens only after
        // confirming.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        confirm();
        opens(main, ProfileActivity.class);
    }

    @Test
    public void showsTheUsersListAndAsksOnceMoreForDeniedStorage() throws Exception {
        // The first login creates the account so the load can be registered; the second login
        // builds the main screen with that load in its list.
        TestUtil.login("09120004005");
        LoadsTest.registerLoad("09120004005", "برنج");
        MainActivity main = TestUtil.login("09120004005");
        ListView list = main.findViewById(R.id.list_view);
        String code = LoadsTest.post("loads", "api_key", "09120004005", "status", "0").getLoads().get(0).getLoadCode();
        assertEquals(code, list.getAdapter().getItem(0));

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A result with one denied permission asks again for just the denied one, and that second
        // request uses request code 2.
        main.onRequestPermissionsResult(1, storage, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertArrayEquals(new String[]{storage[1]}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        main.onRequestPermissionsResult(1, storage, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertArrayEquals(new String[]{storage[0]}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void activeAccountOpensEveryScreenAndLogsOut() throws Exception {
        MainActivity main = TestUtil.loginActive("09120004004");
        int[] buttons = {R.id.btn_load_registration, R.id.btn_requests, R.id.btn_havale, R.id.btn_regulation, R.id.btn_contact_us};
        Class<?>[] screens = {LoadRegistrationActivity.class, RequestsActivity.class, HavaleActivity.class,
                RegulationActivity.class, Activity_Contact_Us.class};
        // A title of 0 marks buttons whose launch is only checked. The other buttons open
        // InfoActivity, whose title must match and whose body must hold more than 20 characters.
        int[] titles = {0, 0, R.string.havale_title, R.string.regulation_title, R.string.contact_us_title};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            if (titles[i] == 0) {
                opens(main, screens[i]);
            } else {
                // The cast means HavaleActivity, RegulationActivity and Activity_Contact_Us must
                // be InfoActivity types.
                InfoActivity info = (InfoActivity) TestUtil.next(main, (Class<InfoActivity>) screens[i]);
                assertEquals(main.getString(titles[i]), ((TextView) info.findViewById(R.id.title_text)).getText().toString());
                assertTrue(((TextView) info.findViewById(R.id.body_text)).length() > 20);
            }
        }

        // Grid rows 0 to 5 in order, each scrolled into view before its holder is read.
        Class<?>[] rows = {ProfileActivity.class, LoadRegistrationActivity.class, TrackingActivity.class,
                RequestsActivity.class, LoadsStatusActivity.class, HavaleActivity.class};
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.length; i++) {
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            opens(main, rows[i]);
        }

        ListView menu = main.findViewById(R.id.list_menu);
        Class<?>[] items = {RegulationActivity.class, LoadRegistrationActivity.class, RequestsActivity.class,
                Activity_Contact_Us.class};
        for (int i = 0; i < items.length; i++) {
            menu.performItemClick(null, i, i);
            opens(main, items[i]);
        }
        // Menu item 4 logs out after confirmation: the main screen finishes, LoginActivity's saved
        // preferences are empty and the login screen below stays open.
        menu.performItemClick(null, 4, 4);
        confirm();
        assertTrue(main.isFinishing());
        assertTrue(LoginActivity.instance.preferences.getAll().isEmpty());
        // the login screen under it is shown again
        assertFalse(LoginActivity.instance.isFinishing());
    }
}
