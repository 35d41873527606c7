/*
 * Opens a date picker that starts on today's date and passes the chosen date to the host activity.
 */
package co.elronix.elfalibak.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import co.elronix.elfalibak.callbacks.DateSelectListener;

import java.util.Calendar;

/**
 * Date picker whose chosen date goes to the activity (a DateSelectListener), month zero-based.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.getInstance uses the default time zone and locale, so the picker starts on the
        // device's current date.
        Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The host activity must implement DateSelectListener or the cast throws; for example, a date
     * in March arrives with month 2.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        ((DateSelectListener) getActivity()).onDateSet(year, month, day);
    }
}
