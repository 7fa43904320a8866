/*
 * Shows accepted loads with their driver in a RecyclerView, one card per DriverInfo. Each card
 * holds the route, cargo, driver name, driver phone and the formatted accept date. The data can be
 * swapped later through updateItems, which redraws every row. The details button opens a
 * RatingBottomSheet and the map button starts Activity_Map, each given the item at the row's
 * position.
 */
package ir.synetor.synetor_users.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.Activity.Activity_Map;
import ir.synetor.synetor_users.Activity.TrackingActivity;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Utils.AddressResolver;
import ir.synetor.synetor_users.api.models.DriverInfo;
import ir.synetor.synetor_users.databinding.TrackingRowBinding;
import ir.synetor.synetor_users.fragments.RatingBottomSheet;

import java.util.ArrayList;
import java.util.List;

public class TrackingAdapter extends RecyclerView.Adapter<TrackingAdapter.TrackingViewHolder> {
    /**
     * Holds the caller's list by reference, not a copy.
     */
    List<DriverInfo> items = new ArrayList<>();
    Context context;
    AddressResolver converter;

    /**
     * context must be a TrackingActivity, because the details button casts it.
     */
    public TrackingAdapter(Context context, List<DriverInfo> items) {
        this.context = context;
        this.items = items;
        converter = new AddressResolver();
    }

    @Override
    public TrackingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.tracking_row, parent, false);
        TrackingViewHolder holder = new TrackingViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so every visible row binds
     * again. No item animations run, because no specific change is reported.
     */
    public void updateItems(List<DriverInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TrackingViewHolder h, final int position) {
        h.binding.loadCodeText.setText(items.get(position).getLoadCode());
        h.binding.originText.setText(items.get(position).getOrigin());
        h.binding.destinationText.setText(items.get(position).getDestination());
        h.binding.cargoTypeText.setText(items.get(position).getCargoType());
        h.binding.weightText.setText(items.get(position).getWeight());
        h.binding.vehicleTypeText.setText(items.get(position).getVehicleType());
        h.binding.driverNameText.setText(items.get(position).getDriverName());
        // Shows the accept date, not the creation date that the requests list shows.
        h.binding.dateText.setText(converter.resolve(items.get(position).getAcceptDate()));
        h.binding.driverPhoneText.setText(items.get(position).getDriverPhone());

        h.binding.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingBottomSheet bottomSheet = new RatingBottomSheet();
                Bundle bundle = new Bundle();
                // Uses the same key "all_data" as LoadsStatusAdapter, so the RatingBottomSheet
                // gets its data the same way from both lists.
                bundle.putSerializable("all_data", items.get(position));
                bottomSheet.setArguments(bundle);
                // Casts context to TrackingActivity to reach its support fragment manager. Any
                // other context throws when the button is tapped.
                bottomSheet.show(((TrackingActivity) context).getSupportFragmentManager(), bottomSheet.getTag());


            }
        });

        h.binding.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "لطفا صبر کنید", Toast.LENGTH_SHORT).show();
                Intent trackingMap = new Intent(context, Activity_Map.class);
                // The item is put into the intent under "data_load", the same key
                // LoadsStatusAdapter uses.
                trackingMap.putExtra("data_load", items.get(position));
                context.startActivity(trackingMap);
            }
        });

    }

    /**
     * Keeps the binding of one inflated tracking_row for reuse on each rebind.
     */
    public class TrackingViewHolder extends RecyclerView.ViewHolder {
        TrackingRowBinding binding;

        public TrackingViewHolder(View itemView) {
            super(itemView);
            binding = TrackingRowBinding.bind(itemView);
        }
    }
}
