/*
 * Lets the user rate the driver described by a DriverInfo passed under "all_data". The header
 * shows the driver's name. Submit reads the rating bar and, when the whole-star value is at least
 * 1, starts a ScoreSubmitter with the record id, the driver id and the rating. Otherwise it shows
 * a toast. Close dismisses the sheet; submit itself does not dismiss it.
 */
package ir.synetor.synetor_users.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ir.synetor.synetor_users.api.models.DriverInfo;
import ir.synetor.synetor_users.databinding.RatingBottomSheetBinding;
import ir.synetor.synetor_users.requests.ScoreSubmitter;

public class RatingBottomSheet extends BottomSheetDialogFragment {

    private RatingBottomSheetBinding binding;
    /**
     * Starts as an empty object but is replaced in onCreateView by the deserialized argument.
     */
    private DriverInfo driverInfo = new DriverInfo();

    public static RatingBottomSheet instance;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = RatingBottomSheetBinding.inflate(inflater, container, false);
        Bundle bundle = this.getArguments();

        instance = this;


        driverInfo = (DriverInfo)bundle.getSerializable("all_data");

        binding.driverNameText.setText("راننده: " + driverInfo.getDriverName());

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast truncates: a rating of 3.5 becomes 3, and 0.5 becomes 0, which leads to
                // the toast branch.
                int selectedRate = (int) binding.ratingBar.getRating();

                if (selectedRate > 0){
                    ScoreSubmitter submitter = new ScoreSubmitter(getActivity(),driverInfo.getId(),driverInfo.getDriverId(),selectedRate);
                    // Submission runs through ScoreSubmitter; this handler neither waits for it
                    // nor closes the sheet.
                    submitter.execute();

                }else {
                    Toast.makeText(getActivity(),"لطفا امتیاز خود را ثبت کنید.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        return binding.getRoot();
    }
}
