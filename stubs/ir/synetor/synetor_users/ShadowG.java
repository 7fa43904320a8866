package ir.synetor.synetor_users;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/** Stand-in for the native library api-keys, whose real strings stay hidden: G's native methods answer from system properties. */
@Implements(G.class)
public class ShadowG extends ShadowApplication {
    @Implementation
    public String getAPIKey() {
        return System.getProperty("synetor.apiKey", "test-app-key");
    }

    @Implementation
    public String getbaseurl() {
        return System.getProperty("synetor.baseUrl", "http://127.0.0.1:" + System.getProperty("synetor.port", "8089") + "/");
    }

    @Implementation
    public String getpasssh() {
        return System.getProperty("synetor.sshPassword", "");
    }

    @Implementation
    public String getlogincheck() {
        return System.getProperty("synetor.loginCheckUrl", "");
    }
}
