/*
 * Lists PackageItem names. A tap stores the chosen id in the open CargoFormFragment: categoryId
 * when selectType is 0, packingId for any other value. It then writes the name into the matching
 * input and pops the picker off the back stack. Both CargoFormFragment.instance and
 * PackageSelectFragment.instance are read only at tap time, so each must be set by then.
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
import ir.synetor.synetor_users.api.models.PackageItem;
import ir.synetor.synetor_users.forms.CargoFormFragment;
import ir.synetor.synetor_users.fragments.PackageSelectFragment;

import java.util.List;

/**
 * Categories (selectType 0) or packings (else). A tap writes the name and id into the cargo part
 * of the load form and closes the list.
 */
public class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PackageItem> items;
    Context context;
    /**
     * 0 selects categories; any other value selects packings.
     */
    int selectType;

    public PackageAdapter(Context context, List<PackageItem> items, int selectType) {
        this.context = context;
        this.items = items;
        this.selectType = selectType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created. The row
        // layout's root must be a TextView, because onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.transport_company_row, parent, false)) {};
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        final PackageItem item = items.get(position);
        ((TextView) h.itemView).setText(item.getName());
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CargoFormFragment f = CargoFormFragment.instance;
                EditText field;
                if (selectType == 0) {
                    f.categoryId = item.getId();
                    field = f.binding.categoryInput;
                } else {
                    f.packingId = item.getId();
                    field = f.binding.packingInput;
                }
                field.setText(item.getName());
                // Clears any error left on the field from before a choice was made.
                field.setError(null);
                // Popping through the picker's own fragment manager closes the picker and returns
                // to the form that opened it.
                PackageSelectFragment.instance.getFragmentManager().popBackStack();
            }
        });
    }
}
