/*
 * Shows the recipient and destination part of the load form and routes its three taps: the lookup
 * button starts a NameLookup that writes into recipientNameInput, and the destination and date
 * fields open pickers through LoadRegistrationActivity.instance, which must be set before any tap.
 */
package ir.synetor.synetor_users.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;
import ir.synetor.synetor_users.databinding.TransportFormBinding;
import ir.synetor.synetor_users.fragments.DateTimeFragment;
import ir.synetor.synetor_users.fragments.SearchFragment;
import ir.synetor.synetor_users.requests.NameLookup;

/**
 * Recipient and destination part of the load form. The destination picked in the search is kept
 * in destinationId and destinationLocation ("lat,lng").
 */
public class TransportFormFragment extends Fragment implements View.OnClickListener {

    /**
     * Points at the fragment whose view was created last, so other screens can reach its binding;
     * it is null until onCreateView runs.
     */
    public static TransportFormFragment instance;
    public TransportFormBinding binding;
    public int destinationId;
    public String destinationLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TransportFormBinding.inflate(inflater, container, false);
        instance = this;
        binding.lookupButton.setOnClickListener(this);
        binding.destinationInput.setOnClickListener(this);
        binding.dateInput.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so any view other than the lookup button and the
        // destination field opens the date picker; in practice that is the date field.
        if (v == binding.lookupButton)
            new NameLookup(getActivity(), binding.recipientCodeInput.getText().toString(), 1, binding.recipientNameInput).execute();
        else if (v == binding.destinationInput)
            LoadRegistrationActivity.instance.openPicker(new SearchFragment(), "selectLayout", 2);
        else
            LoadRegistrationActivity.instance.openPicker(new DateTimeFragment(), "selectDate", 2);
    }
}
