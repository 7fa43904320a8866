/*
 * Shows a vertical list of regions from the server. It takes no arguments, and the request carries
 * only the user token from SplashActivity.instance. onCreateView sets up the list and calls
 * loadRegions, whose callback attaches a RegionAdapter once a successful response arrives. The
 * back button pops the back stack.
 */
package ir.synetor.synetor_users.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.adapters.RegionAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.models.RegionItem;
import ir.synetor.synetor_users.databinding.RegionListBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegionListFragment extends Fragment {

    private RegionListBinding binding;
    /**
     * Set in onCreateView; always the most recently created view's fragment.
     */
    public static RegionListFragment instance;

    /**
     * Public and asynchronous: it returns after enqueueing, and calling it again refetches and
     * replaces the adapter on success.
     */
    public void loadRegions() {
        Call<ApiResponse> call = ApiClient.getClient().create(ApiService.class).getRegions(SplashActivity.instance.userToken);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The list is updated only when isSuccessful() passes.
                if (response.isSuccessful()) {
                    List<RegionItem> items = response.body().getRegionItems();
                    binding.recyclerView.setAdapter(new RegionAdapter(getActivity(), items ));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {

                // Network-level failures show a generic toast and leave the list as it was.
                Toast.makeText(binding.getRoot().getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = RegionListBinding.inflate(inflater, container, false);
        instance = this;
        // Set before loadRegions so the adapter attached in the callback is laid out vertically.
        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        loadRegions();

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return binding.getRoot();
    }
}
