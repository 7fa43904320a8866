/*
 * Inflates the sender and origin part of the load form and stores itself in the static instance.
 * SearchAdapter uses that instance to write back originId, originLocation and the origin text. The
 * lookup button starts a NameLookup task with the typed sender code and the sender name field. The
 * origin and date inputs open pickers through LoadRegistrationActivity.
 */
package ir.synetor.synetor_users.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;
import ir.synetor.synetor_users.databinding.ShipmentFormBinding;
import ir.synetor.synetor_users.fragments.DateTimeFragment;
import ir.synetor.synetor_users.fragments.SearchFragment;
import ir.synetor.synetor_users.requests.NameLookup;

/**
 * Sender and origin part of the load form. The origin picked in the search is kept in originId and
 * originLocation ("lat,lng").
 */
public class ShipmentFormFragment extends Fragment implements View.OnClickListener {

    public static ShipmentFormFragment instance;
    public ShipmentFormBinding binding;
    public int originId;
    public String originLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ShipmentFormBinding.inflate(inflater, container, false);
        instance = this;
        binding.lookupButton.setOnClickListener(this);
        binding.originInput.setOnClickListener(this);
        binding.dateInput.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the lookup button and the origin input is treated as the date input,
        // since only these three are given this listener.
        if (v == binding.lookupButton)
            new NameLookup(getActivity(), binding.senderCodeInput.getText().toString(), 1, binding.senderNameInput).execute();
        else if (v == binding.originInput)
            LoadRegistrationActivity.instance.openPicker(new SearchFragment(), "selectLayout", 1);
        else
            LoadRegistrationActivity.instance.openPicker(new DateTimeFragment(), "selectDate", 1);
    }
}
