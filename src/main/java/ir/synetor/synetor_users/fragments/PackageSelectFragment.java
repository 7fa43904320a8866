/*
 * Lists packages fetched from the server in one of two modes chosen by the "select_db" argument.
 * The same mode value is sent with the request, passed to PackageAdapter and used to choose the
 * header title. onCreateView sets up the list and starts loadItems, whose asynchronous callback
 * attaches the adapter. The back button pops the back stack.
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
import ir.synetor.synetor_users.adapters.PackageAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.models.PackageItem;
import ir.synetor.synetor_users.databinding.PackageSelectBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageSelectFragment extends Fragment{

    /**
     * Replaced by each fragment when its view is created.
     */
    public static PackageSelectFragment instance;

    private PackageSelectBinding binding;

    /**
     * 0 picks the first title; any other value picks the second. The raw value goes to both the
     * request and the adapter.
     */
    int selectType;

    /**
     * Enqueues the request with the SplashActivity token and selectType, then returns; the adapter
     * is set only when a successful response arrives.
     */
    public void loadItems() {

        Call<ApiResponse> call = ApiClient.getClient().create(ApiService.class).getCategories(SplashActivity.instance.userToken,selectType);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A non-2xx response does nothing, so the list stays empty or unchanged with no
                // message.
                if (response.isSuccessful()) {

                    List<PackageItem> items = response.body().getPackageItems();
                    binding.recyclerView.setAdapter(new PackageAdapter(getActivity(),items,selectType));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {

                // Only network-level failures reach here and show the toast.
                Toast.makeText(binding.getRoot().getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = PackageSelectBinding.inflate(inflater, container, false);

        // Defaults to 0 when the key is missing, which selects the first title.
        selectType = getArguments().getInt("select_db");

        instance = this;

        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        loadItems();
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        if (selectType == 0)
        {
            binding.titleText.setText("انتخاب دسته بندی");
        }else
        {
            binding.titleText.setText("انتخاب بسته بندی");
        }

        return binding.getRoot();
    }
}
