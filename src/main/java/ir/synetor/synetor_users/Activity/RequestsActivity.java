/*
 * Lists the offers for the user's loads in the shared list layout. onCreate fetches them once, and
 * refreshRequests can be called again through the static instance. Each successful response
 * replaces the adapter outright, while a failure shows a toast and keeps what is shown.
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
import ir.synetor.synetor_users.adapters.RequestsAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.databinding.ActivityListBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The offers that transport companies made for the user's loads.
 */
public class RequestsActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so other code can trigger refreshRequests; it holds the most recently
     * created screen.
     */
    public static RequestsActivity instance;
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
        binding.titleText.setText("درخواست ها");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshRequests();
    }

    public void refreshRequests() {
        // The token comes from the session on SplashActivity's static instance. Retrofit delivers
        // these callbacks on the main thread, so views can be updated there.
        ApiClient.getClient().create(ApiService.class).getRequests(SplashActivity.instance.userToken).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A non-2xx response is dropped without a message; only transport failures reach
                // onFailure.
                if (response.isSuccessful()) {
                    binding.recyclerView.setAdapter(new RequestsAdapter(RequestsActivity.this, response.body().getRequests()));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(RequestsActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
