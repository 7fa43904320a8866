/*
 * Drives a whole load registration through its real pickers against the stub server, then reads
 * the stored load and request back through ApiService to confirm what was sent. A second test
 * checks the Gregorian to Jalali conversion that the date picker uses. The form fragments are
 * reached through their static instance fields, so the activity must be open before the bindings
 * are read. The helpers wait for each picker to appear and then to close, so every step starts
 * from the plain form.
 */
package ir.synetor.synetor_users;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.models.DriverInfo;
import ir.synetor.synetor_users.api.models.ModelRequest;
import ir.synetor.synetor_users.daterangepicker.customviews.DateRangeCalendarView;
import ir.synetor.synetor_users.databinding.CargoFormBinding;
import ir.synetor.synetor_users.databinding.LoadFormBinding;
import ir.synetor.synetor_users.databinding.ShipmentFormBinding;
import ir.synetor.synetor_users.databinding.TransportFormBinding;
import ir.synetor.synetor_users.forms.CargoFormFragment;
import ir.synetor.synetor_users.forms.ShipmentFormFragment;
import ir.synetor.synetor_users.forms.TransportFormFragment;
import ir.synetor.synetor_users.ui.form.LoadForm;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadRegistrationTest {

    /**
     * The registration activity under test, set once the main screen has launched it; every helper
     * reads its views from here.
     */
    LoadRegistrationActivity a;

    /** Waits for the picker's view, then returns it. */
    View picker(int id) {
        // Pickers are added after the tap, so the view is polled for instead of being read at
        // once.
        TestUtil.waitFor(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    /** Taps row i of the picker's list once the answer is in. */
    void tapRow(int i) {
        RecyclerView list = (RecyclerView) picker(R.id.recycler_view);
        // Rows exist only once the server answer is bound; for i equal to 0, at least one child
        // must be laid out.
        TestUtil.waitFor(() -> list.getChildCount() > i);
        list.getChildAt(i).performClick();
        // A tap is expected to close the picker, and waiting for the list to leave keeps the next
        // step from seeing a stale picker.
        TestUtil.waitFor(() -> a.findViewById(R.id.recycler_view) == null);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text, so "1"
     * matches day one but not "10" or "21"; it returns null when nothing matches.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Opens the date picker from the field, taps day 1 of the month shown and confirms. */
    void pickDate(EditText field) {
        field.performClick();
        byText(picker(R.id.date_picker), "1").performClick();
        a.findViewById(R.id.btn_date).performClick();
        TestUtil.waitFor(() -> a.findViewById(R.id.btn_date) == null);
    }

    /** Opens the place search from the field and types the text. */
    void search(EditText field, String text) {
        field.performClick();
        ((EditText) ((ViewGroup) picker(R.id.search_liveo)).getChildAt(0)).setText(text);
    }

    static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no dialog has been shown, so the polling conditions can
        // call equals without a null check.
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    @Test
    public void registersALoadThroughItsPickers() throws Exception {
        String phone = "09350000701";
        // The phone number is the user key for the direct server reads below, and it is also the
        // recipient code that is looked up later.
        MainActivity main = TestUtil.loginActive(phone);
        main.findViewById(R.id.btn_load_registration).performClick();
        a = TestUtil.next(main, LoadRegistrationActivity.class);
        ShipmentFormBinding s = ShipmentFormFragment.instance.binding;
        TransportFormBinding t = TransportFormFragment.instance.binding;
        CargoFormBinding c = CargoFormFragment.instance.binding;
        LoadFormBinding l = LoadForm.binding;
        ApiService api = ApiClient.getClient().create(ApiService.class);

        // name lookup: an unknown code, then the user's own (the profile's code)
        s.senderCodeInput.setText("0000000000");
        s.lookupButton.performClick();
        TestUtil.waitFor(() -> s.senderNameInput.length() > 0);
        assertEquals("نامشخص", s.senderNameInput.getText().toString());
        TestUtil.failsWith(503, () -> s.lookupButton.performClick());
        t.recipientCodeInput.setText(phone);
        t.lookupButton.performClick();
        TestUtil.waitFor(() -> t.recipientNameInput.length() > 0);
        assertEquals("کاربر " + phone, t.recipientNameInput.getText().toString());

        // route with no points chosen: the routing message
        a.form.routeButton.performClick();
        TestUtil.waitFor(() -> message().equals("مسیریابی انجام نشد.لطفا مجدد تلاش کنید."));
        for (int status : new int[]{0, 503}) {
            TestUtil.failsWith(status, () -> a.form.routeButton.performClick());
        }

        // Plain required text fields get a dummy value, so only the fields filled by pickers can
        // still be missing at the first submit.
        for (EditText e : new EditText[]{s.senderPhoneInput, s.placeInput, s.addressInput, t.recipientPhoneInput,
                t.placeInput, t.addressInput, c.packagesInput})
            e.setText("12");
        c.loadNameInput.setText("سیمان");
        l.totalFareInput.setText("900");

        // the first empty required field gets the error and nothing is sent
        a.form.submitButton.performClick();
        assertNotNull(s.originInput.getError());
        // This user's loads with status 0 are still empty, which shows the failed validation sent
        // nothing.
        assertEquals(0, api.getLoads(phone, 0).execute().body().getLoads().size());

        // origin: two characters search; a tap fills the field and clears its error
        search(s.originInput, "ته");
        tapRow(0);
        assertEquals("تهران", s.originInput.getText().toString());
        assertNull(s.originInput.getError());
        // A search with no match shows the empty view; the same search field is then retyped
        // instead of reopening the picker.
        search(t.destinationInput, "zz");
        TestUtil.waitFor(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        ((EditText) ((ViewGroup) a.findViewById(R.id.search_liveo)).getChildAt(0)).setText("اص");
        tapRow(0);
        assertEquals("اصفهان", t.destinationInput.getText().toString());

        // date: confirming without a day shows a toast and stays open
        s.dateInput.performClick();
        picker(R.id.btn_date).performClick();
        assertEquals("لطفا یک تاریخ انتخاب کنید", ShadowToast.getTextOfLatestToast());
        // Back closes the date picker that stayed open after the refused confirmation.
        a.onBackPressed();
        pickDate(s.dateInput);
        pickDate(t.dateInput);
        Calendar now = Calendar.getInstance();
        // Expected value: today's Jalali year and month, day 01 as tapped, and hour 12 with any
        // minutes; for example, a run on Gregorian 2024-12-15 gives 1403/09/01 12:mm.
        int[] j = DateRangeCalendarView.toJalali(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertTrue(t.dateInput.getText().toString().matches(String.format("%d/%02d/01 12:\\d+", j[0], j[1])));

        c.tonnageInput.performClick();
        ListView tonnage = (ListView) picker(R.id.list_view);
        // Position 4 is the fifth row, and the assertion shows it reads "5 تن".
        tonnage.performItemClick(null, 4, 4);
        assertEquals("5 تن", c.tonnageInput.getText().toString());
        c.categoryInput.performClick();
        tapRow(1);
        c.packingInput.performClick();
        tapRow(0);
        assertEquals("مصالح ساختمانی", c.categoryInput.getText().toString());
        assertEquals("کارتن", c.packingInput.getText().toString());

        // the companies of the origin (Tehran)
        l.transportCompanyEdit.performClick();
        tapRow(0);
        assertEquals("باربری ایران", l.transportCompanyEdit.getText().toString());

        // With origin and destination now chosen, routing succeeds and shows a distance written in
        // Persian digits.
        a.form.routeButton.performClick();
        TestUtil.waitFor(() -> a.form.resultText.length() > 0);
        assertTrue(a.form.resultText.getText().toString().matches("فاصله تقریبی: [۰-۹]+ کیلومتر"));

        // Only one load is expected on the server at the end, so the submit run under failsWith
        // must not have stored one.
        TestUtil.failsWith(503, () -> a.form.submitButton.performClick());
        a.form.submitButton.performClick();
        TestUtil.waitFor(() -> message().equals("ثبت بار با موفقیت انجام شد."));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> a.isFinishing());

        // The stored load keeps status 0, the chosen places, the cargo name and the weight label;
        // the request carries the company name and the fare typed earlier.
        List<DriverInfo> loads = api.getLoads(phone, 0).execute().body().getLoads();
        assertEquals(1, loads.size());
        assertEquals(0, loads.get(0).getStatus());
        assertEquals("تهران", loads.get(0).getOrigin());
        assertEquals("اصفهان", loads.get(0).getDestination());
        assertEquals("سیمان", loads.get(0).getCargoType());
        assertEquals("5 تن", loads.get(0).getWeight());
        ModelRequest request = api.getRequests(phone).execute().body().getRequests().get(0);
        assertEquals("باربری ایران", request.getCompanyName());
        assertEquals("900", request.getPrice());
    }

    @Test
    public void convertsGregorianToJalali() {
        // Each row holds a Gregorian year, month and day followed by the expected Jalali year,
        // month and day. The March rows cross the Jalali new year, and 1403/12/30 exists because
        // 1403 is a leap year, while 1402 ends on day 29.
        int[][] cases = {{2024, 12, 15, 1403, 9, 25}, {2025, 3, 21, 1404, 1, 1}, {2024, 3, 20, 1403, 1, 1},
                {2025, 3, 20, 1403, 12, 30}, {2024, 3, 19, 1402, 12, 29}, {1990, 1, 1, 1368, 10, 11}};
        for (int[] x : cases)
            assertArrayEquals(new int[]{x[3], x[4], x[5]}, DateRangeCalendarView.toJalali(x[0], x[1], x[2]));
    }
}
