/*
 * Lets the user pick a date from a calendar and, in modes 1 and 2, also a time, then writes the
 * result into another form. The calendar listener stores the tapped date in selectedDate, and the
 * confirm button reads it. In mode 1 confirm fills ShipmentFormFragment's date field, and in mode
 * 2 TransportFormFragment's, both reached through their static instances. In every mode, confirm
 * then pops the back stack. The mode comes from the "selectDate" argument.
 */
package ir.synetor.synetor_users.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.calendar.model.DateItem;
import ir.synetor.synetor_users.daterangepicker.customviews.DateRangeCalendarView;
import ir.synetor.synetor_users.forms.ShipmentFormFragment;
import ir.synetor.synetor_users.forms.TransportFormFragment;

public class DateTimeFragment extends Fragment {

    /**
     * An empty string means no date has been tapped yet; the confirm handler refuses to proceed
     * while it stays empty.
     */
    String selectedDate = "";
    TimePicker timePicker;
    NestedScrollView scrollView;
    DateRangeCalendarView calendarView;
    Button confirmButton;

    // 1 and 2 also ask for a time of day
    int selectDate;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide virtual keyboard
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_date,container,false);

        // getInt gives 0 when the key is missing, which counts as a date-only mode.
        selectDate = getArguments().getInt("selectDate");

        timePicker = view.findViewById(R.id.timePicker);
        calendarView = view.findViewById(R.id.date_picker);
        confirmButton = view.findViewById(R.id.btn_date);
        scrollView = view.findViewById(R.id.nestscroll);

        // With 24-hour mode the hour read on confirm is 0 to 23, so no AM/PM marker is needed in
        // the text.
        timePicker.setIs24HourView(true);

        // The picker is visible only in the two modes whose confirm branch reads it.
        if (selectDate == 1 || selectDate == 2) {
            timePicker.setVisibility(View.VISIBLE);
        }else {
            timePicker.setVisibility(View.GONE);
        }


        calendarView.setCalendarListener(new DateRangeCalendarView.CalendarListener() {
            @Override
            public void onFirstDateSelected(DateItem date) {

                // Each tap overwrites the previous choice; onDateRangeSelected is empty, so only
                // the first-date callback affects the result.
                selectedDate = date.getDateText();

                // Scrolls the NestedScrollView to its bottom, and only in the modes where the time
                // picker is shown.
                if (selectDate == 1 || selectDate == 2)
                    scrollView.fullScroll(View.FOCUS_DOWN);

            }

            @Override
            public void onDateRangeSelected(DateItem startDate, DateItem endDate) {

            }

            @Override
            public void a() {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getHour/getMinute exist from API 23 (M); older devices use
                // getCurrentHour/getCurrentMinute instead.
                int apiVersion = Build.VERSION.SDK_INT;

                // Shows a toast and keeps the fragment open until a date has been tapped.
                if (selectedDate.equals(""))
                {
                    Toast.makeText(getActivity(),"لطفا یک تاریخ انتخاب کنید",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectDate == 1)
                {
                    if (apiVersion >= Build.VERSION_CODES.M) {
                        // Hour and minute are concatenated as plain ints, so 9 hours and 5 minutes
                        // give the date text followed by " 9:5", with no zero padding.
                        ShipmentFormFragment.instance.binding.dateInput.setText(selectedDate+" "+timePicker.getHour()+":"+timePicker.getMinute());
                    } else {
                        ShipmentFormFragment.instance.binding.dateInput.setText(selectedDate+" "+timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute());
                    }
                    // Clears any error marker on the field, since it now holds a value.
                    ShipmentFormFragment.instance.binding.dateInput.setError(null);

                }else if (selectDate == 2)
                {
                    if (apiVersion >= Build.VERSION_CODES.M) {
                        TransportFormFragment.instance.binding.dateInput.setText(selectedDate+" "+timePicker.getHour()+":"+timePicker.getMinute());

                    } else {
                        TransportFormFragment.instance.binding.dateInput.setText(selectedDate+" "+timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute());
                    }

                    TransportFormFragment.instance.binding.dateInput.setError(null);


                }

                // Reached in every mode once a date exists, including modes other than 1 and 2
                // where nothing is written.
                getFragmentManager().popBackStack();
            }
        });

        // Starts the picker at hour 12; the minute is left at the picker's own default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(12);
        } else {
            timePicker.setCurrentHour(12);
        }

        return view;
    }

}
