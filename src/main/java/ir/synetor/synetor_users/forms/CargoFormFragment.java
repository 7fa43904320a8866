/*
 * Inflates the cargo part of the load form, stores itself in the static instance, and sends taps
 * on its three pickers through LoadRegistrationActivity.openPicker. PackageAdapter later writes
 * categoryId, packingId and the input text back through that instance, so it must stay set while a
 * picker is open.
 */
package ir.synetor.synetor_users.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;
import ir.synetor.synetor_users.databinding.CargoFormBinding;
import ir.synetor.synetor_users.fragments.PackageSelectFragment;
import ir.synetor.synetor_users.fragments.TonnageSelectFragment;

/**
 * Cargo part of the load form. The chosen category and packing ids are kept in categoryId and
 * packingId.
 */
public class CargoFormFragment extends Fragment implements View.OnClickListener {

    public static CargoFormFragment instance;
    public CargoFormBinding binding;
    public int categoryId, packingId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CargoFormBinding.inflate(inflater, container, false);
        instance = this;
        binding.tonnageInput.setOnClickListener(this);
        binding.categoryInput.setOnClickListener(this);
        binding.packingInput.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Any tap other than tonnage comes from category or packing; select_db is 0 for category
        // and 1 for packing.
        if (v == binding.tonnageInput)
            LoadRegistrationActivity.instance.openPicker(new TonnageSelectFragment(), "", 0);
        else
            LoadRegistrationActivity.instance.openPicker(new PackageSelectFragment(), "select_db", v == binding.categoryInput ? 0 : 1);
    }
}
