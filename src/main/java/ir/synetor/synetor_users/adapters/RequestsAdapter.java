/*
 * Lists request records in a RecyclerView and fills each row with code, company, route, price and
 * the formatted creation date. A details tap opens an ItemListBottomSheet carrying the record. A
 * cancel tap starts a RequestStatusUpdater for that record's id. The adapter keeps the caller's
 * list by reference, so changes to that list show after a notify.
 */
package ir.synetor.synetor_users.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.Activity.RequestsActivity;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Utils.AddressResolver;
import ir.synetor.synetor_users.api.models.ModelRequest;
import ir.synetor.synetor_users.databinding.RequestRowBinding;
import ir.synetor.synetor_users.fragments.ItemListBottomSheet;
import ir.synetor.synetor_users.requests.RequestStatusUpdater;

import java.util.ArrayList;
import java.util.List;

public class RequestsAdapter extends RecyclerView.Adapter<RequestsAdapter.RequestsViewHolder> {
    List<ModelRequest> items = new ArrayList<>();
    Context context;
    /**
     * Formats getCreateDate() for dateText.
     */
    AddressResolver converter;

    public RequestsAdapter(Context context, List<ModelRequest> items) {
        this.context = context;
        this.items = items;
        converter = new AddressResolver();
    }

    @Override
    public RequestsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.request_row, parent, false);
        RequestsViewHolder holder = new RequestsViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RequestsViewHolder h, final int position) {
        h.binding.loadCodeText.setText(items.get(position).getLoadCode());
        h.binding.companyText.setText(items.get(position).getCompanyName());
        h.binding.originText.setText(items.get(position).getOrigin());
        h.binding.destinationText.setText(items.get(position).getDestination());
        h.binding.priceText.setText(items.get(position).getPrice());
        h.binding.dateText.setText(converter.resolve(items.get(position).getCreateDate()));

        h.binding.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemListBottomSheet bottomSheet = new ItemListBottomSheet();
                Bundle bundle = new Bundle();
                // The sheet reads the record back under the key "modelRequest". ModelRequest is
                // Serializable, as putSerializable requires.
                bundle.putSerializable("modelRequest", items.get(position));
                bottomSheet.setArguments(bundle);
                // Context must be a RequestsActivity, otherwise this cast throws
                // ClassCastException when the button is tapped.
                bottomSheet.show(((RequestsActivity) context).getSupportFragmentManager(), bottomSheet.getTag());
            }
        });
        h.binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record id, the status value 2 and the position captured at bind time.
                // That position matches the record only while the list order stays the same.
                RequestStatusUpdater invoiceUpdate = new RequestStatusUpdater(context, items.get(position).getId(), 2, position);
                invoiceUpdate.execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows. No empty-state row is added.
        return items.size();
    }

    public class RequestsViewHolder extends RecyclerView.ViewHolder {
        RequestRowBinding binding;

        public RequestsViewHolder(View itemView) {
            super(itemView);
            binding = RequestRowBinding.bind(itemView);
        }
    }
}
