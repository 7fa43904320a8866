/*
 * Stores itself as the static instance, sets the splash layout, then starts LoginActivity and
 * finishes, so Back from login does not return here. Other screens read and write the session
 * fields through SplashActivity.instance, which needs this activity to have been created in the
 * same process.
 */
package ir.synetor.synetor_users.Intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.synetor.synetor_users.databinding.ActivitySplashBinding;

/**
 * Launcher: shows the app's name while it opens LoginActivity. Its static instance holds
 * the session (login state, token, list flag) and stays set after the activity finishes.
 */
public class SplashActivity extends AppCompatActivity {
    public static SplashActivity instance;

    /**
     * Written by LoginActivity.onLoginResult with the state the login returned.
     */
    public int loginState;
    /**
     * Holds the login phone number, which the list screens send as the token in API calls.
     */
    public String userToken;
    /**
     * Starts at 0; nothing in this class changes it.
     */
    public int listLoaded;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(ActivitySplashBinding.inflate(getLayoutInflater()).getRoot());

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
