/*
 * Lists the user's loads in the shared list layout. onCreate fetches status 0, and refreshLoads
 * can be called again through the static instance to fetch another status. Each successful
 * response replaces the adapter outright, while a failed call shows a toast and keeps the current
 * list.
 */
package ir.synetor.synetor_users.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.adapters.LoadsStatusAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.databinding.ActivityListBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's loads (orders), asked from the server by status; 0 asks for all of them.
 */
public class LoadsStatusActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so other code can trigger a refresh; it holds the most recently created
     * screen.
     */
    public static LoadsStatusActivity instance;
    private ActivityListBinding binding;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        instance = this;
        binding.titleText.setText("سفارشات");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLoads(0);
    }

    public void refreshLoads(int status) {
        // The token comes from the session on SplashActivity's static instance. Retrofit runs
        // enqueue off the main thread and delivers the callbacks on it, so views can be updated
        // there.
        ApiClient.getClient().create(ApiService.class).getLoads(SplashActivity.instance.userToken, status).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A non-2xx response is dropped without a message; only transport failures reach
                // onFailure.
                if (response.isSuccessful()) {
                    binding.recyclerView.setAdapter(new LoadsStatusAdapter(LoadsStatusActivity.this, response.body().getLoads()));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(LoadsStatusActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
