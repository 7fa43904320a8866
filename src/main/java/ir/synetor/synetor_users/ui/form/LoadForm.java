/*
 * Shows the transport and fare part of the load form. The view binding and the chosen company id
 * live in static fields, so other classes can write into them without holding a reference to the
 * fragment.
 */
package ir.synetor.synetor_users.ui.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;
import ir.synetor.synetor_users.databinding.LoadFormBinding;
import ir.synetor.synetor_users.forms.ShipmentFormFragment;
import ir.synetor.synetor_users.fragments.CityListFragment;

/**
 * Transport and fare part of the load form. The transport company list is the one of the chosen
 * origin; TransportCompanyAdapter writes the choice into the static binding and selectedCompanyId.
 */
public class LoadForm extends Fragment {

    public static LoadForm instance;
    public static LoadFormBinding binding;
    public static int selectedCompanyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LoadFormBinding.inflate(inflater, container, false);
        instance = this;

        binding.transportCompanyEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company list is asked for with the origin id from ShipmentFormFragment, so
                // that fragment's view must already exist and its origin must be chosen before
                // this field is tapped.
                LoadRegistrationActivity.instance.openPicker(new CityListFragment(), "id_city", ShipmentFormFragment.instance.originId);
            }
        });
        return binding.getRoot();
    }
}
