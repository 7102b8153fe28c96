/*
 * Handles a tab that shows one styled text view and lets the user pick a date from the options
 * menu. The picker reports back through setData, which rebuilds the date and checks it in
 * validaData. A date that is not after today is stored in dataAtual as yyyy-MM-dd, and a later
 * date only raises an alert.
 */
package br.gov.sp.prodesp.cardapio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.shared.util.Alert;
import br.gov.sp.prodesp.shared.util.DatePickerFragment;
import br.gov.sp.prodesp.shared.util.DatesUtil;
import br.gov.sp.prodesp.shared.util.Fontes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RefeicaoKiloFragment extends Fragment implements DatePickerFragment.OnDateSetDialogListener {

    private static final String TAB_POSITION = "tab_position";

    /**
     * Last accepted date as yyyy-MM-dd. It stays empty until the user picks a date that is not
     * after today.
     */
    public String dataAtual = "";

    public RefeicaoKiloFragment() {

    }

    /**
     * Builds the fragment with the tab position in its arguments bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static RefeicaoKiloFragment newInstance(final int tabPosition) {

        final RefeicaoKiloFragment fragment = new RefeicaoKiloFragment();
        final Bundle args = new Bundle();
        args.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive onOptionsItemSelected for the calendar
        // menu item.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_refeicao_kilo, container, false);
        final TextView text = view.findViewById(R.id.tvEmBreve);
        text.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_calendario:
                carregaDatePicker();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void carregaDatePicker() {
        final DatePickerFragment datePickerFragment = new DatePickerFragment();
        // The picker calls setData on this fragment when the user confirms a day.
        datePickerFragment.setListener(this);
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    private boolean validaData(final String dataString){

        try {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            final Date selectedDate = dateFormat.parse(dataString);
            final Date currentDate = new Date();

            // Parsing gives midnight of the chosen day, so today passes because its midnight is
            // before now, while tomorrow's midnight is after now and fails.
            return selectedDate.compareTo(currentDate) <= 0;

        } catch (ParseException exception) {
            Log.e(RefeicaoKiloFragment.class.getSimpleName(), exception.getMessage(), exception);
        }
        return true;
    }

    @Override
    public void setData(final int year, final int month, final int day, final EditText editText) {
        // Starts from the current instant and replaces only year, month and day; the dd/MM/yyyy
        // format drops the time of day again.
        final Calendar data = Calendar.getInstance();

        data.set(Calendar.YEAR, year);
        // Calendar months start at 0, so January arrives as 0.
        data.set(Calendar.MONTH, month);
        data.set(Calendar.DAY_OF_MONTH, day);

        // validaData parses with dd/MM/yyyy, so this formatter must produce that same pattern for
        // the check to work.
        if (!validaData(DatesUtil.formatddMMyyyy(data.getTime()))) {
            // On rejection dataAtual keeps its previous value.
            Alert.showSimpleDialog("Data superior a data Atual", getActivity(), null);
        } else {
            dataAtual = DatesUtil.formatyyyyMMdd(data.getTime());
            if (!dataAtual.isEmpty()) {
            }
        }
    }
}
