/*
 * Lists SearchItem names from a search. A tap copies the item's id and "lat,lng" location into the
 * matching part of the load form, and its name into that part's input. selectLayout 1 fills the
 * origin of ShipmentFormFragment; every other value fills the destination of
 * TransportFormFragment. The SearchFragment is then popped, returning to the form. All three
 * fragments are reached through static instances, so each must be set before a row is tapped.
 */
package ir.synetor.synetor_users.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.models.SearchItem;
import ir.synetor.synetor_users.forms.ShipmentFormFragment;
import ir.synetor.synetor_users.forms.TransportFormFragment;
import ir.synetor.synetor_users.fragments.SearchFragment;

import java.util.List;

/**
 * Places found by the search. A tap writes the place into the origin (selectLayout 1) or the
 * destination (2) of the load form, keeps its id and location there and closes the search.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<SearchItem> items;
    Context context;
    /**
     * 1 for origin; any other value, such as 2, for destination.
     */
    int selectLayout;

    public SearchAdapter(Context context, List<SearchItem> items, int selectLayout) {
        this.context = context;
        this.items = items;
        this.selectLayout = selectLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The layout root
        // must be a TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.transport_company_row, parent, false)) {};
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        final SearchItem item = items.get(position);
        ((TextView) h.itemView).setText(item.getName());
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText field;
                // With selectLayout 2, a tap sets destinationId and destinationLocation and writes
                // into destinationInput, leaving ShipmentFormFragment untouched.
                if (selectLayout == 1) {
                    ShipmentFormFragment.instance.originId = item.getId();
                    ShipmentFormFragment.instance.originLocation = item.getLocation();
                    field = ShipmentFormFragment.instance.binding.originInput;
                } else {
                    TransportFormFragment.instance.destinationId = item.getId();
                    TransportFormFragment.instance.destinationLocation = item.getLocation();
                    field = TransportFormFragment.instance.binding.destinationInput;
                }
                field.setText(item.getName());
                field.setError(null);
                SearchFragment.instance.getFragmentManager().popBackStack();
            }
        });
    }
}
