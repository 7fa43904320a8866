/*
 * Lists the user's loads in transit, fetched once in onCreate. Unlike the other list screens, it
 * keeps a single adapter, created empty, and fills it in place through updateItems when the
 * response arrives. It has no static instance and no refresh method, so reopening the screen is
 * the only way to fetch again.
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
import ir.synetor.synetor_users.adapters.TrackingAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.models.DriverInfo;
import ir.synetor.synetor_users.databinding.ActivityListBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's loads on the way, with their drivers.
 */
public class TrackingActivity extends AppCompatActivity {

    private ActivityListBinding binding;
    /**
     * Kept as a field so the callback can update the adapter that is already attached.
     */
    private TrackingAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleText.setText("پیگیری بار");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty adapter is attached first, so the list is laid out before any data arrives.
        adapter = new TrackingAdapter(this, new ArrayList<DriverInfo>());
        binding.recyclerView.setAdapter(adapter);

        // The token comes from the session on SplashActivity's static instance. Retrofit delivers
        // these callbacks on the main thread.
        ApiClient.getClient().create(ApiService.class).getTracking(SplashActivity.instance.userToken).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A non-2xx response leaves the list empty without a message; only transport
                // failures show the toast.
                if (response.isSuccessful()) {
                    adapter.updateItems(response.body().getLoads());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(TrackingActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
