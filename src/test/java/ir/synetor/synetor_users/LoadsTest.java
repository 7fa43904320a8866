/*
 * Covers the screens that list a user's loads: the orders list with its buttons for each status
 * and its delete flow, the tracking list, the map screen and the driver rating sheet. State that
 * other screens or the companies would create is made by posting straight to the stub server. The
 * app screens are then opened from the main grid and read row by row. The static helpers are
 * shared with other test classes, which build loads the same way.
 */
package ir.synetor.synetor_users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.synetor.synetor_users.Activity.Activity_Map;
import ir.synetor.synetor_users.Activity.LoadsStatusActivity;
import ir.synetor.synetor_users.Activity.TrackingActivity;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.fragments.RatingBottomSheet;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The orders list, the loads on the way, the map screen and rating a driver. */
@RunWith(RobolectricTestRunner.class)
public class LoadsTest {

    /**
     * Matches a date made of four, two and two Persian digits separated by slashes.
     */
    static final String DATE = "[۰-۹]{4}/[۰-۹]{2}/[۰-۹]{2}";

    /** Asks the stub server directly, for state made by other screens or by the companies. */
    static ApiResponse post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // try-with-resources closes the response after Gson has turned the body into an
        // ApiResponse.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(G.baseUrl + path)
                .post(form.build()).build()).execute()) {
            return new Gson().fromJson(r.body().string(), ApiResponse.class);
        }
    }

    /** A load with an offer from company 11 (two vehicles). */
    static void registerLoad(String phone, String name) throws IOException {
        post("register_load", "api_key", phone, "id_transport_company", "11", "name_load", name,
                "load_weight", "10", "total_fare", "500", "loading_place", "انبار", "unloading_place", "بازار");
    }

    /**
     * Accepts the first vehicle of the user's first request. The request id selects its vehicle
     * items, and the first item's id is sent as id_request with kind 1. The empty string prefix
     * turns each id into text for the form.
     */
    static void acceptFirstOffer(String phone) throws IOException {
        String request = "" + post("requests", "api_key", phone).getRequests().get(0).getId();
        String item = "" + post("request_items", "api_key", phone, "id_request", request).getVehicleItems().get(0).getId();
        post("change_request_status", "api_key", phone, "id_request", item, "kind", "1");
    }

    static <T extends AppCompatActivity> T open(MainActivity main, int menuRow, Class<T> type) {
        // The main grid must hold exactly 6 rows before menuRow is tapped; TestUtil.next then
        // returns the activity that the tap started.
        row(main.findViewById(R.id.recycler_view), 6, menuRow).performClick();
        return TestUtil.next(main, type);
    }

    /** Waits until the list holds count rows; returns row i (null for i < 0). */
    static View row(RecyclerView list, int count, int i) {
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        if (i < 0) {
            return null;
        }
        // Scrolling and idling the main looper lay the row out, since
        // findViewHolderForAdapterPosition returns null for a row that is not attached.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for an open AlertDialog, presses its positive button and returns its message. */
    static String confirm() {
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void ordersShowButtonsByStatusAndDeleteAsksFirst() throws Exception {
        // Two loads are made and only the first has its offer accepted, which gives one load on
        // the way and one fresh order.
        MainActivity main = TestUtil.loginActive("09120005001");
        registerLoad("09120005001", "برنج");
        registerLoad("09120005001", "گندم");
        acceptFirstOffer("09120005001");
        RecyclerView list = open(main, 4, LoadsStatusActivity.class).findViewById(R.id.recycler_view);
        // The accepted load shows the driver and tracking panels and no delete button, while the
        // fresh one shows a date and hides both panels.
        View onTheWay = row(list, 2, 0);
        assertEquals("برنج", text(onTheWay, R.id.cargo_type_text));
        assertEquals("علی رضایی", text(onTheWay, R.id.driver_name_text));
        assertEquals(View.VISIBLE, onTheWay.findViewById(R.id.driver_layout).getVisibility());
        assertEquals(View.VISIBLE, onTheWay.findViewById(R.id.tracking_layout).getVisibility());
        assertEquals(View.GONE, onTheWay.findViewById(R.id.delete_button).getVisibility());
        View fresh = row(list, 2, 1);
        assertTrue(text(fresh, R.id.date_text).matches(DATE));
        assertEquals(View.GONE, fresh.findViewById(R.id.driver_layout).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.tracking_layout).getVisibility());

        // a row view bound again to another load shows that load's panels and delete button only
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to the fresh load, then the accepted one, then the fresh one again,
        // so a panel or button left visible by the previous binding would fail the checks.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.delete_button).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.driver_layout).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tracking_layout).getVisibility());

        for (int status : new int[]{0, 503}) {
            TestUtil.failsWith(status, () -> {
                fresh.findViewById(R.id.delete_button).performClick();
                confirm();
            });
        }
        // Delete asks first and then reports the result in a second dialog; the list shrinks to
        // the accepted load only after both confirmations.
        fresh.findViewById(R.id.delete_button).performClick();
        assertEquals("آیا می خواهید از لیست سفارشات شما حذف شود؟", confirm());
        assertEquals("درخواست شما انجام شد.", confirm());
        assertEquals("برنج", text(row(list, 1, 0), R.id.cargo_type_text));
        assertEquals(1, post("loads", "api_key", "09120005001", "status", "0").getLoads().size());
    }

    @Test
    public void loadOnTheWayShowsDriverAndMapAndTakesOneRating() throws Exception {
        MainActivity main = TestUtil.loginActive("09120005002");
        registerLoad("09120005002", "برنج");
        acceptFirstOffer("09120005002");
        // Menu row 2 of the main grid opens the tracking list.
        TrackingActivity tracking = open(main, 2, TrackingActivity.class);
        View load = row(tracking.findViewById(R.id.recycler_view), 1, 0);
        assertEquals("علی رضایی", text(load, R.id.driver_name_text));
        assertEquals("09120000101", text(load, R.id.driver_phone_text));
        assertTrue(text(load, R.id.date_text).matches(DATE));

        // The map button shows a wait toast and then opens Activity_Map with the load code, the
        // route from the loading place to the unloading place given in registerLoad, and the
        // driver.
        load.findViewById(R.id.map_button).performClick();
        assertEquals("لطفا صبر کنید", ShadowToast.getTextOfLatestToast());
        View map = TestUtil.next(tracking, Activity_Map.class).getWindow().getDecorView();
        assertEquals("کد بار: " + text(load, R.id.load_code_text), text(map, R.id.load_code_text));
        assertEquals("انبار → بازار", text(map, R.id.route_text));
        assertEquals("راننده: علی رضایی", text(map, R.id.driver_name_text));

        // no stars: a toast, and nothing reaches the server (the next rating is the first it holds)
        load.findViewById(R.id.details_button).performClick();
        // Idling the main looper lets the bottom sheet attach, so its view can be read through
        // RatingBottomSheet.instance.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = RatingBottomSheet.instance.getView();
        assertEquals("راننده: علی رضایی", text(sheet, R.id.driver_name_text));
        sheet.findViewById(R.id.submit_button).performClick();
        assertEquals("لطفا امتیاز خود را ثبت کنید.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ((RatingBar) sheet.findViewById(R.id.rating_bar)).setRating(4);
        for (int status : new int[]{0, 503}) {
            TestUtil.failsWith(status, () -> RatingBottomSheet.instance.getView().findViewById(R.id.submit_button).performClick());
        }
        // After the attempts with status 0 and 503 the sheet is still attached, so it stays open
        // for a retry.
        assertTrue(RatingBottomSheet.instance.isAdded());
        sheet.findViewById(R.id.submit_button).performClick();
        assertEquals("با موفقیت ثبت شد", confirm());
        assertFalse(RatingBottomSheet.instance.isAdded());

        // A second rating of the same load gets the already-rated message, and the sheet closes
        // again.
        load.findViewById(R.id.details_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = RatingBottomSheet.instance.getView();
        ((RatingBar) sheet.findViewById(R.id.rating_bar)).setRating(2);
        sheet.findViewById(R.id.submit_button).performClick();
        assertEquals("امتیاز شما ثبت شده است", confirm());
        assertFalse(RatingBottomSheet.instance.isAdded());
    }
}
