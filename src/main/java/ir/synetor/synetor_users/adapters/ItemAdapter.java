/*
 * Shows each VehicleItem of a request as a row with its vehicle type and driver name. Accept or
 * reject hands the item's id, a kind and the row position to a RequestStatusUpdater task. The list
 * passed in is stored by reference, so removeItem changes the caller's list too. The static
 * instance holds the most recently constructed adapter, which gives other code a way to reach
 * removeItem.
 */
package ir.synetor.synetor_users.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.models.VehicleItem;
import ir.synetor.synetor_users.databinding.VehicleItemRowBinding;
import ir.synetor.synetor_users.requests.RequestStatusUpdater;

import java.util.List;

/**
 * Lists the vehicles and drivers a request offers, each with accept and reject buttons.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * Replaced on every construction, so only the newest adapter is reachable through it.
     */
    public static ItemAdapter instance;
    List<VehicleItem> items;
    Context context;

    public ItemAdapter(Context context, List<VehicleItem> items) {
        this.context = context;
        this.items = items;
        instance = this;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.vehicle_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder h, int position) {
        h.binding.vehicleTypeText.setText(items.get(position).getVehicleType());
        h.binding.driverNameText.setText(items.get(position).getDriverName());
        h.binding.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because removeItem shifts later rows without
                // rebinding them, so the position given to onBindViewHolder can be stale.
                send(h.getAdapterPosition(), 1);
            }
        });
        h.binding.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as accept but with kind 0, so the server receives the same id with the
                // opposite choice.
                send(h.getAdapterPosition(), 0);
            }
        });
    }

    /** kind 1 accepts the row's vehicle, 0 rejects it. */
    void send(int position, int kind) {
        new RequestStatusUpdater(context, items.get(position).getId(), kind, position).execute();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is changed before RecyclerView is told, so getItemCount already matches when the
     * view updates. Rows after the removed position each move up by one.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        VehicleItemRowBinding binding;

        public ItemViewHolder(View itemView) {
            super(itemView);
            binding = VehicleItemRowBinding.bind(itemView);
        }
    }
}
