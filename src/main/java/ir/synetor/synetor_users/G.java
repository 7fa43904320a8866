/*
 * Application subclass whose onCreate loads the native library, copies four strings from its
 * native methods into public static fields, stores the public Downloads directory path in
 * downloadPath, and installs a ViewPump interceptor that gives views a default font through
 * Calligraphy.
 */
package ir.synetor.synetor_users;

import android.app.Application;
import android.os.Environment;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class G extends Application {

    public static String downloadPath = "";

    public static String apiKey;

    public static String baseUrl;
    public native String getbaseurl();

    public static String sshPassword;
    public native String getpasssh();

    public static String loginCheckUrl;
    public native String getlogincheck();

    public native String getAPIKey();

    @Override
    public void onCreate() {
        super.onCreate();
        // The configuration values are provided by the native library
        System.loadLibrary("api-keys");
        // These native calls resolve only after loadLibrary has run, so they must stay below it,
        // or they throw UnsatisfiedLinkError.
        apiKey = getAPIKey();
        baseUrl = getbaseurl();
        sshPassword=getpasssh();
        loginCheckUrl=getlogincheck();

        downloadPath = "" + Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        ViewPump.Builder caligraphyConfig = ViewPump.builder();
        caligraphyConfig.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/VazirRegular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));
        // An activity gets the font only if it wraps its context with ViewPumpContextWrapper, as
        // MainActivity does.
        ViewPump.init(caligraphyConfig.build());
    }
}
