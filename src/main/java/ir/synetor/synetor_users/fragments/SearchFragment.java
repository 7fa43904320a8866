/*
 * Runs a server search and shows the results. A SearchLiveo bar is attached to the activity and
 * opened when the view is created. searchItems takes the query text, shows the progress bar and
 * sends the query with the token and selectLayout. On a response it attaches a SearchAdapter and
 * toggles the empty view. The search button reopens the bar with a darker status bar color.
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

import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Utils.SearchLiveo;
import ir.synetor.synetor_users.adapters.SearchAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.models.SearchItem;
import ir.synetor.synetor_users.databinding.SearchBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment{
    /**
     * Public, unlike the other fragments' bindings, so code holding instance can reach the views
     * directly.
     */
    public SearchBinding binding;
    public static SearchFragment instance;
    /**
     * Read from the "selectLayout" argument; sent with every search and passed to SearchAdapter.
     */
    int selectLayout;


    /**
     * Enqueues and returns at once; each call starts its own request, and the progress bar is
     * hidden by whichever callback finishes.
     */
    public void searchItems(String search) {

        // Shown before the call starts and hidden in both onResponse and onFailure.
        binding.progressBar.setVisibility(View.VISIBLE);

        Call<ApiResponse> call = ApiClient.getClient().create(ApiService.class).search(SplashActivity.instance.userToken, search,selectLayout);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    List<SearchItem> items = response.body().getSearchItems();
                    binding.recyclerView.setAdapter(new SearchAdapter(getActivity(), items,selectLayout));
                    // An empty result list, for example 0 items, shows the empty view; any hit
                    // hides it.
                    if (items.size() > 0)
                    {
                        binding.emptyView.setVisibility(View.GONE);
                    }else {

                        binding.emptyView.setVisibility(View.VISIBLE);
                    }

                }

                // Runs whether or not isSuccessful() passed, so a returned response never leaves the bar
                // spinning.
                binding.progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {

                // Hidden here too, so a failed call does not leave the bar showing.
                binding.progressBar.setVisibility(View.GONE);
                Toast.makeText(binding.getRoot().getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Closes the soft keyboard using the given view's window token.
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = SearchBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // getInt yields 0 when the key is missing.
        selectLayout = getArguments().getInt("selectLayout");
        instance = this;

        // Both branches make the same calls, so the bar is set up identically for every
        // selectLayout value.
        if (selectLayout == 1|| selectLayout == 2) {
            binding.searchLiveo.attachTo(getActivity());
            // Searches start only once the query has at least 2 characters.
            binding.searchLiveo.setMinToSearch(2);
            binding.searchLiveo.hideKeyboardAfterSearch();
            binding.searchLiveo.setBarColor(R.color.purple_500);
            binding.searchLiveo.setStatusBarShownColor(R.color.purple_500);
            binding.searchLiveo.show();
            // When the bar hides, the status bar is set back to purple_500.
            binding.searchLiveo.setOnHideListener(new SearchLiveo.OnHideListener() {
                        @Override
                        public void onHide() {

                            binding.searchLiveo.applyStatusBarColor(R.color.purple_500);

                        }
                    });
        }else {
            binding.searchLiveo.attachTo(getActivity());
            binding.searchLiveo.setMinToSearch(2);
            binding.searchLiveo.hideKeyboardAfterSearch();
            binding.searchLiveo.setBarColor(R.color.purple_500);
            binding.searchLiveo.setStatusBarShownColor(R.color.purple_500);
            binding.searchLiveo.show();
            binding.searchLiveo.setOnHideListener(new SearchLiveo.OnHideListener() {
                        @Override
                        public void onHide() {

                            binding.searchLiveo.applyStatusBarColor(R.color.purple_500);

                        }
                    });
        }

        // Reopens the bar with purple_700 as its status bar color; the hide listener set above
        // still resets it to purple_500 on hide.
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                binding.searchLiveo.attachTo(getActivity());
                binding.searchLiveo.setMinToSearch(2);
                binding.searchLiveo.setStatusBarShownColor(R.color.purple_700);
                binding.searchLiveo.show();

            }
        });

        return binding.getRoot();
    }
}
