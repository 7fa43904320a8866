/*
 * Shows one card per DriverInfo in a RecyclerView and picks the visible panels, the delete button
 * and the shown date from each item's status code. The constructor keeps the caller's list itself,
 * not a copy, so changes to that list show after a notify. A delete tap goes through
 * DeleteClickListener and ConfirmDeleteListener, which read context and items from this adapter's
 * package fields. The details and map buttons open a RatingBottomSheet or Activity_Map and pass
 * the row's item to it.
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
import ir.synetor.synetor_users.Activity.LoadsStatusActivity;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Utils.AddressResolver;
import ir.synetor.synetor_users.api.models.DriverInfo;
import ir.synetor.synetor_users.databinding.LoadRowBinding;
import ir.synetor.synetor_users.fragments.RatingBottomSheet;

import java.util.ArrayList;
import java.util.List;

public class LoadsStatusAdapter extends RecyclerView.Adapter<LoadsStatusAdapter.LoadsViewHolder> {
    /**
     * The constructor replaces this with the caller's list. ConfirmDeleteListener reads it by
     * index.
     */
    List<DriverInfo> items = new ArrayList<>();
    /**
     * Must be a LoadsStatusActivity, because the details button casts it to reach the fragment
     * manager.
     */
    Context context;
    /**
     * Turns each item's date values into the text shown in dateText.
     */
    AddressResolver converter;

    public LoadsStatusAdapter(Context context, List<DriverInfo> items) {
        this.context = context;
        this.items = items;
        converter = new AddressResolver();
    }

    @Override
    public LoadsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.load_row, parent, false);
        LoadsViewHolder holder = new LoadsViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(LoadsViewHolder h, final int position) {
        h.binding.loadCodeText.setText(items.get(position).getLoadCode());
        h.binding.companyText.setText(items.get(position).getCompanyName());
        h.binding.originText.setText(items.get(position).getOrigin());
        h.binding.destinationText.setText(items.get(position).getDestination());
        h.binding.cargoTypeText.setText(items.get(position).getCargoType());
        h.binding.weightText.setText(items.get(position).getWeight());
        h.binding.vehicleTypeText.setText(items.get(position).getVehicleType());


        // The status code decides which actions and which date the row shows. A recycled row
        // first gets the layout's hidden panels and delete button back.
        h.binding.deleteButton.setVisibility(View.GONE);
        h.binding.driverLayout.setVisibility(View.GONE);
        h.binding.trackingLayout.setVisibility(View.GONE);
        // Status 0 or 9 shows and wires the delete button and shows the creation date. The
        // listener keeps the position it was bound with.
        if (items.get(position).getStatus() == 0 || items.get(position).getStatus() == 9) {
            h.binding.deleteButton.setVisibility(View.VISIBLE);
            h.binding.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
            h.binding.dateText.setText(converter.resolve(items.get(position).getCreateDate()));

        } else if (items.get(position).getStatus() == 5 || items.get(position).getStatus() == 6) {
            // Status 5 or 6 shows the driver and tracking panels with the driver name. The date
            // comes from getAcceptDate(). For example, status 6 gives both panels and the accept
            // date.
            h.binding.driverLayout.setVisibility(View.VISIBLE);
            h.binding.trackingLayout.setVisibility(View.VISIBLE);
            h.binding.driverNameText.setText(items.get(position).getDriverName());
            h.binding.dateText.setText(converter.resolve(items.get(position).getAcceptDate()));

        } else if (items.get(position).getStatus() == 1) {
            // Each branch sets only the views it names. Other views stay hidden as set above.
            h.binding.trackingLayout.setVisibility(View.GONE);
            // Status 1 shows the creation date, with both panels and the delete button hidden.
            h.binding.dateText.setText(converter.resolve(items.get(position).getCreateDate()));

        } else {
            // Any other status, for example 3, keeps the panels and the delete button hidden but
            // still fills the driver name and shows the accept date.
            h.binding.driverLayout.setVisibility(View.GONE);
            h.binding.deleteButton.setVisibility(View.GONE);
            h.binding.driverNameText.setText(items.get(position).getDriverName());
            h.binding.dateText.setText(converter.resolve(items.get(position).getAcceptDate()));

        }

        // This listener is set again on every bind, so a recycled row gets the handler for its new
        // item.
        h.binding.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingBottomSheet bottomSheet = new RatingBottomSheet();
                Bundle bundle = new Bundle();
                // The sheet reads the item back from its arguments under "all_data". DriverInfo is
                // Serializable, as putSerializable requires.
                bundle.putSerializable("all_data", items.get(position));
                bottomSheet.setArguments(bundle);
                bottomSheet.show(((LoadsStatusActivity) context).getSupportFragmentManager(), bottomSheet.getTag());
            }
        });

        h.binding.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a short wait message, then starts Activity_Map with the item under the
                // extra key "data_load".
                Toast.makeText(context, "لطفا صبر کنید", Toast.LENGTH_SHORT).show();
                Intent trackingMap = new Intent(context, Activity_Map.class);
                trackingMap.putExtra("data_load", items.get(position));
                context.startActivity(trackingMap);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the list's size. There are no extra header or footer rows.
        return items.size();
    }

    /**
     * Keeps the view binding of one inflated load_row, so each bind reaches its views without a
     * lookup.
     */
    public class LoadsViewHolder extends RecyclerView.ViewHolder {
        LoadRowBinding binding;

        public LoadsViewHolder(View itemView) {
            super(itemView);
            binding = LoadRowBinding.bind(itemView);
        }
    }
}
