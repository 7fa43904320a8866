/*
 * Lists RegionItem names. A tap stores the region id in ProfileActivity.instance.cityId, shows the
 * name in the profile's city input, clears that input's error and pops the RegionListFragment off
 * the back stack. Both static instances are read only when a row is tapped, so they must be set by
 * then. A tap always acts on whichever ProfileActivity was last stored there.
 */
package ir.synetor.synetor_users.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.Activity.ProfileActivity;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.models.RegionItem;
import ir.synetor.synetor_users.fragments.RegionListFragment;

import java.util.List;

/**
 * Picker list of regions (cities) for the profile. A tap writes the choice into ProfileActivity.
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {
    List<RegionItem> items;
    Context context;

    public RegionAdapter(Context context, List<RegionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionViewHolder(LayoutInflater.from(context).inflate(R.layout.region_row, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RegionViewHolder h, final int position) {
        // item is final so the listener keeps this row's region. A recycled holder gets a new
        // listener on its next bind, which replaces the old one.
        final RegionItem item = items.get(position);
        ((TextView) h.itemView).setText(item.getName());
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.instance.cityId = item.getId();
                ProfileActivity.instance.binding.cityInput.setText(item.getName());
                ProfileActivity.instance.binding.cityInput.setError(null);
                RegionListFragment.instance.getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The row is a single TextView reached through itemView, so this holder keeps no views of its
     * own.
     */
    public class RegionViewHolder extends RecyclerView.ViewHolder {
        public RegionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
