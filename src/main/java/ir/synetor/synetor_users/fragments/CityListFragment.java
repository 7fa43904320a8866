/*
 * Fetches and shows a vertical list of items for one city whose id arrives in the fragment
 * arguments. onCreateView inflates the binding and reads the id. It then sets the layout manager
 * and calls loadCities. That call returns at once, and the Retrofit callback later fills the
 * RecyclerView with a TransportCompanyAdapter. The back button pops the fragment back stack.
 */
package ir.synetor.synetor_users.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.adapters.TransportCompanyAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.models.CityItem;
import ir.synetor.synetor_users.databinding.CityListBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityListFragment extends Fragment {

    private CityListBinding binding;

    /**
     * Set in onCreateView, so it points to the most recently created view's fragment and is
     * overwritten by each new one.
     */
    public static CityListFragment instance;

    /**
     * Read from the "id_city" argument in onCreateView before loadCities runs, because loadCities
     * sends it with the request.
     */
    private int cityId;

    /**
     * Builds the request from the token held by SplashActivity.instance plus cityId and enqueues
     * it, so this returns before any data arrives. It relies on binding being set, since both
     * callbacks use it.
     */
    private void loadCities() {
        Call<ApiResponse> call = ApiClient.getClient().create(ApiService.class).getCityItems(SplashActivity.instance.userToken, cityId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The list changes only when isSuccessful() passes.
                if (response.isSuccessful()) {
                    List<CityItem> items = response.body().getCityItems();
                    binding.recyclerView.setAdapter(new TransportCompanyAdapter(getActivity(), items ));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {

                // Retrofit calls onFailure when the request could not complete, for example on a
                // network error. The list keeps whatever adapter it had, or none on first load.
                Toast.makeText(binding.getRoot().getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so getView() returns the inflated root, whose
        // window token is used to close the keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide virtual keyboard
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = CityListBinding.inflate(inflater, container, false);
        instance = this;

        // getInt returns 0 when the key is absent, so a missing argument requests city id 0.
        cityId = getArguments().getInt("id_city");

        // Set before loadCities so the adapter attached later in the callback is laid out
        // vertically.
        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        loadCities();

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return binding.getRoot();
    }
}
