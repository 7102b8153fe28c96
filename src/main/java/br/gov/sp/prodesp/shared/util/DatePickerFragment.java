/*
 * Shows a DatePickerDialog that opens on the year, month and day set by the caller, or on today
 * when all three are zero, using the theme from setTheme. When a date is chosen, it passes the
 * date and the EditText given to setCampo to the OnDateSetDialogListener. The caller sets the
 * listener and the field before showing the fragment.
 */
package br.gov.sp.prodesp.shared.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Classe utilizada para trabalhar com componentes de data
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // All three values being zero counts as unset. month is a zero-based Calendar month, so 0
        // alone means January and does not trigger the fallback.
        if (getDay() == 0 && getMonth() == 0 && getYear() == 0) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // theme stays 0 unless setTheme is called, and a theme id of 0 makes the dialog use the
        // default theme.
        return new DatePickerDialog(getActivity(), getTheme(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Only a fragment shown with tag DATE_PICKER_TAG notifies the listener, so the tag
        // and listener must be set. On API 19 and below it fires only while the view is hidden;
        // above that, only while it is shown.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (!view.isShown() && getTag().equals(DATE_PICKER_TAG)) {
                listener.setData(year, month, day,campo);
            }
        } else {
            if (view.isShown() && getTag().equals(DATE_PICKER_TAG)) {
                listener.setData(year, month, day,campo);
            }
        }
    }

    private OnDateSetDialogListener listener;

    /**
     * The field is handed back unchanged, so one listener can tell several date fields apart.
     */
    private EditText campo;

    private int year;
    private int month;
    private int day;
    private int theme;

    /**
     * The fragment must be shown with exactly this tag, or onDateSet never calls the listener.
     */
    public static final String DATE_PICKER_TAG = "datePicker";

    public interface OnDateSetDialogListener {
        void setData(int year, int month, int day,EditText campo);
    }

    public void setListener(OnDateSetDialogListener listener) {
        this.listener = listener;
    }

    public void setCampo(EditText campo) {
        this.campo = campo;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * This overrides DialogFragment.getTheme, so the fragment's own theme lookups also see this
     * value.
     */
    @Override
    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

}
