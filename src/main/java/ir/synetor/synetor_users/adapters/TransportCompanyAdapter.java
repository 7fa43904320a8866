/*
 * Lists transport companies by name from CityItem records. A tap writes the choice into LoadForm's
 * static state and closes the list fragment. LoadForm.binding and CityListFragment.instance must
 * both be set before any tap.
 */
package ir.synetor.synetor_users.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.models.CityItem;
import ir.synetor.synetor_users.databinding.TransportCompanyRowBinding;
import ir.synetor.synetor_users.fragments.CityListFragment;
import ir.synetor.synetor_users.ui.form.LoadForm;

import java.util.ArrayList;
import java.util.List;

public class TransportCompanyAdapter extends RecyclerView.Adapter<TransportCompanyAdapter.TransportCompanyViewHolder> {
    /**
     * The constructor keeps the caller's list by reference. Only name and id are read from it.
     */
    List<CityItem> items = new ArrayList<>();
    Context context;

    public TransportCompanyAdapter(Context context, List<CityItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TransportCompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.transport_company_row, parent, false);
        TransportCompanyViewHolder holder = new TransportCompanyViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TransportCompanyViewHolder h, final int position) {
        h.binding.nameText.setText(items.get(position).getName());
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hand the chosen company back to the form and close the list
                LoadForm.selectedCompanyId = items.get(position).getId();
                LoadForm.binding.transportCompanyEdit.setText(items.get(position).getName());
                // Clears any error shown earlier on the field, since the field now holds a value.
                LoadForm.binding.transportCompanyEdit.setError(null);
                // Pops the top back stack entry of the fragment manager that
                // CityListFragment.instance belongs to, which closes the list.
                CityListFragment.instance.getFragmentManager().popBackStack();
            }
        });
    }

    public class TransportCompanyViewHolder extends RecyclerView.ViewHolder {
        TransportCompanyRowBinding binding;

        public TransportCompanyViewHolder(View itemView) {
            super(itemView);
            binding = TransportCompanyRowBinding.bind(itemView);
        }
    }
}
