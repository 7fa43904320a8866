package ir.synetor.synetor_users.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.adapters.RegionAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.models.ApiResponse;
import ir.synetor.synetor_users.api.models.RegionItem;
import ir.synetor.synetor_users.databinding.RegionListBinding;

import java.util.List;

/**
 * Lists regions for the logged-in user's token. This screen takes no arguments.
 */
public class RegionListFragment extends Fragment {

    private RegionListBinding binding;
    public static RegionListFragment instance;

    /**
     * Each successful call replaces the whole adapter with the returned list.
     */
    public void loadRegions() {
        l.b<ApiResponse> call = ApiClient.getClient().d(ApiService.class).getRegions(SplashActivity.user.token);

        call.u(new l.d_2<ApiResponse>() {
            @Override
            public void b(l.b<ApiResponse> call, l.l_2<ApiResponse> response) {
                // The list is updated only when c() passes.
                if (response.c()) {
                    List<RegionItem> items = response.a().getRegionItems();
                    binding.recyclerView.setAdapter(new RegionAdapter(getActivity(), items ));
                }
            }

            @Override
            public void a(l.b<ApiResponse> call, Throwable throwable) {

            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = RegionListBinding.inflate(inflater, container, false);
        instance = this;
        // The layout manager must be set before loadRegions, so the adapter from the callback can
        // lay out rows.
        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        loadRegions();

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().W0();
            }
        });
        return binding.getRoot();
    }
}
