/*
 * Keeps the phone number in the private "user" preferences and reuses it, so a saved number logs
 * in without a tap. login stores the number and starts LoginRequest, and onLoginResult then saves
 * it, writes the state and the number into SplashActivity's static session, and starts
 * MainActivity. The phone number itself serves as the user token.
 */
package ir.synetor.synetor_users.Intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.synetor.synetor_users.MainActivity;
import ir.synetor.synetor_users.databinding.ActivityLoginBinding;
import ir.synetor.synetor_users.requests.LoginRequest;

/**
 * Phone-number login. A number saved by an earlier login is sent at once; LoginRequest hands the
 * server's state to onLoginResult, which starts the session and opens MainActivity; log out in
 * MainActivity finishes it and comes back here.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Most recently created login screen, through which outside code can reach the public
     * preferences and editor.
     */
    public static LoginActivity instance;

    public SharedPreferences preferences;
    /**
     * A single editor is created in onCreate and reused for every save.
     */
    public SharedPreferences.Editor editor;

    private ActivityLoginBinding binding;
    /**
     * The number of the latest login attempt. It is saved only when onLoginResult runs.
     */
    private String number;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = preferences.edit();

        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so spaces alone count as empty and show the error without
                // sending a request.
                String text = binding.phoneInput.getText().toString().trim();
                if (text.isEmpty()) {
                    binding.phoneInput.setError("شماره تلفن را وارد کنید");
                } else {
                    login(text);
                }
            }
        });

        // The empty default means no number is saved yet. Since a number is saved only after a
        // result, one that never got a result is not reused.
        String saved = preferences.getString("user_number", "");
        if (!saved.isEmpty()) {
            binding.phoneInput.setText(saved);
            login(saved);
        }
    }

    private void login(String text) {
        number = text;
        new LoginRequest(this, number).execute();
    }

    public void onLoginResult(int state) {
        // commit writes synchronously, so the number is stored before MainActivity starts.
        editor.putString("user_number", number).commit();
        // This needs SplashActivity to have run in this process, since its instance holds the
        // session.
        SplashActivity.instance.loginState = state;
        SplashActivity.instance.userToken = number;
        startActivity(new Intent(this, MainActivity.class));
    }
}
