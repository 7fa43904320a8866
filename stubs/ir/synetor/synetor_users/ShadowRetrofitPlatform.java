package ir.synetor.synetor_users;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Makes Retrofit call back on the main thread, as on a device (under Robolectric it sees no Dalvik VM). */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        // Retrofit's own JVM Platform returns null here, which leaves callbacks on OkHttp's
        // threads.
        return new Handler(Looper.getMainLooper())::post;
    }
}
