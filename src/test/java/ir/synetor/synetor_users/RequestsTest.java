/*
 * Drives the offers screen end to end against StubServer: a user whose card is on record registers
 * two loads, each answered on the server with one offer from the chosen company, then opens the
 * offers list and the vehicle sheet of the first offer. One vehicle is rejected, the other
 * accepted, and the second offer cancelled. The final checks read the server's requests list and
 * the tracking screen, so each action must really have changed the server's state.
 */
package ir.synetor.synetor_users;

import static ir.synetor.synetor_users.LoadsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.Activity.RequestsActivity;
import ir.synetor.synetor_users.Activity.TrackingActivity;
import ir.synetor.synetor_users.fragments.ItemListBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The companies' offers: their vehicles, reject, accept and cancel. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    @Test
    public void offersAreListedAndRejectedAcceptedOrCancelled() throws Exception {
        String phone = "09120005003";
        MainActivity main = TestUtil.loginActive(phone);
        registerLoad(phone, "برنج");
        registerLoad(phone, "گندم");
        main.findViewById(R.id.btn_requests).performClick();
        RecyclerView list = TestUtil.next(main, RequestsActivity.class).findViewById(R.id.recycler_view);
        View offer = row(list, 2, 0);
        assertEquals("باربری ایران", text(offer, R.id.company_text));
        assertEquals("500", text(offer, R.id.price_text));
        assertTrue(text(offer, R.id.date_text).matches(DATE));
        String code = text(offer, R.id.load_code_text);

        offer.findViewById(R.id.details_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ItemListBottomSheet.instance.getView();
        // StubServer builds this title from the company name and the load code when the load is
        // registered, so the sheet shows the server's title unchanged.
        assertEquals("پیشنهاد باربری ایران برای بار " + code, text(sheet, R.id.title_text));
        RecyclerView vehicles = sheet.findViewById(R.id.recycler_view);
        assertEquals("علی رضایی", text(row(vehicles, 2, 0), R.id.driver_name_text));
        // Status 0 drops the connection and 503 is a server error; in both cases StubServer
        // returns before touching its lists, so the same vehicle is still there for the real
        // reject below.
        for (int status : new int[]{0, 503}) {
            TestUtil.failsWith(status, () -> row(vehicles, 2, 0).findViewById(R.id.reject_button).performClick());
        }
        // With kind 0 the server removes only this vehicle item from the offer, leaving the
        // company's other vehicle, which is checked next.
        row(vehicles, 2, 0).findViewById(R.id.reject_button).performClick();
        assertEquals("درخواست شما انجام شد.", confirm());
        View left = row(vehicles, 1, 0);
        assertEquals("حسین رضایی", text(left, R.id.driver_name_text));

        // Accepting (kind 1) gives the load this driver, sets its status to 5 and removes the
        // whole offer, so the sheet closes and only the other load's offer stays listed.
        left.findViewById(R.id.accept_button).performClick();
        confirm();
        assertFalse(ItemListBottomSheet.instance.isAdded());
        View other = row(list, 1, 0);
        assertNotEquals(code, text(other, R.id.load_code_text));

        // Cancelling (kind 2) removes the remaining offer while its load keeps status 0, so that
        // load never shows in tracking.
        other.findViewById(R.id.cancel_button).performClick();
        confirm();
        row(list, 0, -1);
        assertEquals(0, post("requests", "api_key", phone).getRequests().size());

        // The server's tracking answer holds only loads with status 5 or 6, so the accepted load
        // is the one found here, carrying the accepted driver.
        View onTheWay = row(open(main, 2, TrackingActivity.class).findViewById(R.id.recycler_view), 1, 0);
        assertEquals(code, text(onTheWay, R.id.load_code_text));
        assertEquals("حسین رضایی", text(onTheWay, R.id.driver_name_text));
    }
}
