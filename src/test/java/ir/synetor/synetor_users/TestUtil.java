/*
 * Brings the app up against StubServer and walks its real screens under Robolectric: the server is
 * started, the splash screen leads to login, and the typed number leads to the main screen once
 * its data has arrived. To reach the state where login answers 1, a profile with a card image is
 * posted straight to the server with OkHttp and the user logs in again. Server answers arrive
 * asynchronously and Retrofit posts them to the main looper, so every wait drains that looper in a
 * loop while the test thread sleeps. Forced failures go through a system property that StubServer
 * reads on each call.
 */
package ir.synetor.synetor_users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import ir.synetor.synetor_users.Intro.LoginActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.stub.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers: the stub server, waiting for answers on the main looper, and logging in through the
 * app's own splash and login screens.
 */
public class TestUtil {

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms make the ten seconds; each round first runs whatever the main looper
        // has queued, then checks, so a condition that is already true after one idle returns
        // without sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Runs the step while the stub server answers every call with the HTTP status (0 drops the
     * connection), then expects the generic error toast and the loading dialog closed.
     */
    public static void failsWith(int status, Runnable step) {
        // The count is taken before the step, so a toast shown earlier can't satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        // StubServer reads this property on every request, so only calls made while it is set
        // fail; status 0 becomes "0", which the server answers by closing without sending headers.
        System.setProperty("synetor.stub.status", "" + status);
        try {
            step.run();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // Cleared in finally so that a timeout or a throwing step doesn't leave later calls
            // failing.
            System.clearProperty("synetor.stub.status");
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        // This is the most recent dialog Robolectric recorded, which the step is expected to have
        // opened as its loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Starts the activity that the given one started last, through its whole start-up. */
    public static <T extends AppCompatActivity> T next(AppCompatActivity from, Class<T> type) {
        // getNextStartedActivity also removes the intent from the queue, so each started screen is
        // consumed once; a null intent means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup runs create, start, post-create, resume and visible, so the returned screen has
        // gone through its full start-up.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the app at its launcher and stops at the login screen. Storage is granted first, so
     * that the main screen starts no permission request.
     */
    public static LoginActivity openLogin() {
        // Comes first so that the server is listening before any screen starts; after the first
        // call in this JVM it does nothing.
        StubServer.ensureStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // next fails at once if the splash screen has not started the login screen by the end of
        // its setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, LoginActivity.class);
    }

    /**
     * Logs in with the number through the login screen (a number saved by an earlier login is sent
     * at start) and returns the main screen once its data came.
     */
    public static MainActivity login(String phone) {
        LoginActivity login = openLogin();
        // With a number already saved, nothing is typed, so the phone argument is ignored and the
        // saved number is used.
        if (login.preferences.getString("user_number", "").isEmpty()) {
            ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
            login.findViewById(R.id.login_button).performClick();
        }
        // The login answer comes asynchronously, so the next intent is only peeked until it
        // appears, then taken by next.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        // The progress bar turning GONE marks the main screen's data as loaded.
        waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return main;
    }

    /** Sends the user's profile with a card image to the server, so that the next login answers 1. */
    public static MainActivity loginActive(String phone) throws Exception {
        // The first login makes the number a known user on the server, which update_profile needs,
        // because the server fails every other call whose api_key is no known user.
        login(phone);
        // An empty temp file is enough, because the server keeps only the file name of a file
        // part.
        File card = File.createTempFile("card", ".png");
        card.deleteOnExit();
        // api_key is the phone number because the server keys users by it; img_card present
        // together with img_card_meli "0" is what sets the user's card flag.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key", phone)
                .addFormDataPart("display_name", "کاربر " + phone)
                .addFormDataPart("code_mali", phone)
                .addFormDataPart("phone_number", phone)
                .addFormDataPart("id_city", "1")
                .addFormDataPart("img_card", card.getName(), RequestBody.create(MediaType.parse("image/png"), card))
                .addFormDataPart("img_card_meli", "0")
                .build();
        // The response is closed unread, so the server's result isn't checked here.
        new OkHttpClient().newCall(new Request.Builder().url(G.baseUrl + "update_profile").post(body).build())
                .execute().close();
        // The second login goes through the screens again, and the server now answers 1 for this
        // number because its card flag is set.
        return login(phone);
    }
}
