/*
 * Shows, in a bottom sheet dialog, the vehicle items that belong to one request. onCreate applies
 * a frameless style with a custom theme. onCreateView inflates the binding and reads a
 * ModelRequest from the "modelRequest" argument. It then puts the request's title in the header
 * and calls loadItems. loadItems fetches the items by request id asynchronously and sets an
 * ItemAdapter on the list. The close button dismisses the sheet.
 */
package ir.synetor.synetor_users.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.adapters.ItemAdapter;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.models.ModelRequest;
import ir.synetor.synetor_users.api.models.VehicleItem;
import ir.synetor.synetor_users.databinding.ItemListBottomSheetBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemListBottomSheet extends BottomSheetDialogFragment {

     private ItemListBottomSheetBinding binding;
     /**
      * Assigned in onCreateView before loadItems; loadItems reads its id, so it must not be called
      * before onCreateView.
      */
     private ModelRequest request;

     /**
      * Overwritten each time a sheet creates its view, so it refers to the latest one.
      */
     public static ItemListBottomSheet instance;




        /**
         * Public, so it can be called again to refetch; each successful response replaces the
         * adapter with a new one.
         */
        public void loadItems() {

            Call<ApiResponse> call = ApiClient.getClient().create(ApiService.class).getRequestItems(SplashActivity.instance.userToken, request.getId());

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Items are shown only when isSuccessful() passes. Otherwise the list stays as it was.
                    if (response.isSuccessful()) {
                        List<VehicleItem> items = response.body().getVehicleItems();
                        binding.recyclerView.setAdapter(new ItemAdapter(getActivity(),items));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable throwable) {

                    // Shown when the call could not complete; the list keeps its previous
                    // contents.
                    Toast.makeText(binding.getRoot().getContext(), R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
            });
    }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // DialogFragment requires setStyle before the dialog is created, which is why it is
            // done in onCreate rather than onCreateView.
            setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialogTheme);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            binding = ItemListBottomSheetBinding.inflate(inflater, container, false);
            binding.recyclerView.setLayoutManager(
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            instance = this;

            // The argument must be a serialized ModelRequest stored under this key; its title and
            // id are both used below.
            request = (ModelRequest)getArguments().getSerializable("modelRequest");

            binding.titleText.setText(request.getTitle());

            binding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            loadItems();
            return binding.getRoot();
        }
}
