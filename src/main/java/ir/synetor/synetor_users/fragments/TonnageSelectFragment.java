/*
 * Offers a fixed list of tonnage choices. Tapping one writes its label into CargoFormFragment's
 * tonnage field through that fragment's static instance, then pops the back stack. The list
 * strings live in a field filled in onCreateView, and the click listener reads the same list by
 * position. The back button leaves without changing the form.
 */
package ir.synetor.synetor_users.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ir.synetor.synetor_users.databinding.TonnageSelectBinding;
import ir.synetor.synetor_users.forms.CargoFormFragment;

import java.util.ArrayList;

public class TonnageSelectFragment extends Fragment {

    /**
     * Shared by the ArrayAdapter and the click listener, so list position p maps to element p.
     */
    ArrayList<String> tonnageOptions = new ArrayList<>();

    private TonnageSelectBinding binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is the inflated root whose window token closes the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide virtual keyboard
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = TonnageSelectBinding.inflate(inflater, container, false);

        // Labels run from 1 to 25 in order, so position p holds the label for p+1, for example
        // position 4 is the 5 label.
        tonnageOptions.add("1 تن");
        tonnageOptions.add("2 تن");
        tonnageOptions.add("3 تن");
        tonnageOptions.add("4 تن");
        tonnageOptions.add("5 تن");
        tonnageOptions.add("6 تن");
        tonnageOptions.add("7 تن");
        tonnageOptions.add("8 تن");
        tonnageOptions.add("9 تن");
        tonnageOptions.add("10 تن");
        tonnageOptions.add("11 تن");
        tonnageOptions.add("12 تن");
        tonnageOptions.add("13 تن");
        tonnageOptions.add("14 تن");
        tonnageOptions.add("15 تن");
        tonnageOptions.add("16 تن");
        tonnageOptions.add("17 تن");
        tonnageOptions.add("18 تن");
        tonnageOptions.add("19 تن");
        tonnageOptions.add("20 تن");
        tonnageOptions.add("21 تن");
        tonnageOptions.add("22 تن");
        tonnageOptions.add("23 تن");
        tonnageOptions.add("24 تن");
        tonnageOptions.add("25 تن");

        // simple_list_item_1 shows each string as a single text row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,tonnageOptions);
        binding.listView.setAdapter(adapter);

        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Copies the chosen label into the cargo form and clears any error on that field
                // before returning.
                CargoFormFragment.instance.binding.tonnageInput.setText(tonnageOptions.get(position));
                CargoFormFragment.instance.binding.tonnageInput.setError(null);
                getFragmentManager().popBackStack();
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        return binding.getRoot();
    }
}
