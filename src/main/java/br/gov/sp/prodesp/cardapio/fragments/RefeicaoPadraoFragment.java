/*
 * Shows the standard menu for one day and the current user's score for it. onCreateView asks
 * CardapioTask for today's menu as yyyy-MM-dd, and the task reports back through on(). A 200
 * response fills the text views, and getNota then looks up the user's score in Firebase Realtime
 * Database. A date picked from the calendar icon, the date text or the menu item repeats the
 * request for that day. The rating button opens AvaliarCardapioActivity with the shown date, and
 * its return triggers getNota again, so the text in txtCardapioData is the state both paths read.
 */
package br.gov.sp.prodesp.cardapio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.cardapio.activity.AvaliarCardapioActivity;
import br.gov.sp.prodesp.cardapio.model.CardapioDTO;
import br.gov.sp.prodesp.cardapio.task.CardapioTask;
import br.gov.sp.prodesp.shared.listener.OnListener;
import br.gov.sp.prodesp.shared.util.Alert;
import br.gov.sp.prodesp.shared.util.DatePickerFragment;
import br.gov.sp.prodesp.shared.util.DatesUtil;
import br.gov.sp.prodesp.shared.util.Fontes;
import br.gov.sp.prodesp.shared.util.UserUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;

public class RefeicaoPadraoFragment extends Fragment implements OnListener<CardapioDTO>, DatePickerFragment.OnDateSetDialogListener {

    private TextView txtCardapioData;
    private TextView txtVerduras;
    private TextView txtSalElaborada;
    private TextView txtMolho;
    private TextView txtGuarnicao;
    private TextView txtGelatina;
    private TextView txtDoces;
    private TextView txtOpcao;
    private TextView txtPrincipal;
    private TextView txtFrutas;
    private TextView txtSopa;
    private TextView txtAcompanhamento;
    /**
     * Rating button; getNota shows it when the user has no entry for the shown day and hides it
     * once a positive score is found.
     */
    private FloatingActionButton fabLike;
    private TextView tvDescAvaliar;
    private TextView tvAvaliacao;
    private TextView tvNota;
    private ImageView imgNota;
    /**
     * Supplies the logged-in user's matricula, the last key of the score path read in getNota; it
     * is set in onCreateView.
     */
    private UserUtil userUtil;

    /**
     * Request code for AvaliarCardapioActivity; onActivityResult matches on it to reload the
     * score.
     */
    private static final int REQUEST_AVALIAR = 1554;

    public RefeicaoPadraoFragment() {

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the calendar menu item.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_refeicao_padrao, container, false);

        inflateView(view);

        // CardapioTask is given the date as yyyy-MM-dd, the same format setData uses for later
        // requests.
        final String currentCardapioDate = DatesUtil.formatyyyyMMdd(new Date());

        new CardapioTask(getActivity(), this).execute(currentCardapioDate);

        // userUtil must be set before getNota's Firebase callback runs, since that callback reads
        // the user from it.
        instantiateUserUtil();

        return view;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any result code, including a cancelled rating, reloads the score for the shown day.
        if (requestCode == REQUEST_AVALIAR) {
            getNota();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(getActivity());
    }

    private void inflateView(final View view) {
        txtCardapioData = view.findViewById(R.id.tvCardapioData);
        // Tapping the date text or the calendar icon opens the same picker as the menu item.
        txtCardapioData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                carregaDatePicker();
            }
        });
        txtVerduras = view.findViewById(R.id.txtVerduras);
        txtSalElaborada = view.findViewById(R.id.txtSalElaborada);
        txtMolho = view.findViewById(R.id.txtMolho);
        txtGuarnicao = view.findViewById(R.id.txtGuarnicao);
        txtGelatina = view.findViewById(R.id.txtGelatina);
        txtDoces = view.findViewById(R.id.txtDoces);
        txtOpcao = view.findViewById(R.id.txtOpcao);
        txtPrincipal = view.findViewById(R.id.txtPrincipal);
        txtFrutas = view.findViewById(R.id.txtFrutas);
        txtSopa = view.findViewById(R.id.txtSopa);
        txtAcompanhamento = view.findViewById(R.id.txtAcompanhamento);
        final ImageView calendario = view.findViewById(R.id.imgCalendario);
        calendario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                carregaDatePicker();
            }
        });
        fabLike = view.findViewById(R.id.fab);
        fabLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Sends the date exactly as displayed, which is the one from the last 200
                // response, or whatever text the view holds before any load.
                final String data = txtCardapioData.getText().toString();

                final Intent intent = new Intent(getActivity(), AvaliarCardapioActivity.class);
                intent.putExtra("PARAM_DATA", data);
                // The result comes back to onActivityResult under REQUEST_AVALIAR.
                startActivityForResult(intent, REQUEST_AVALIAR);
            }
        });
        tvAvaliacao = view.findViewById(R.id.tvAvaliacao);
        tvNota = view.findViewById(R.id.tvNota);
        imgNota = view.findViewById(R.id.imgNota);

        // These label views are only styled, so they stay local instead of becoming fields.
        final TextView tvCardapioData = view.findViewById(R.id.tvCardapioDataDescricao);
        final TextView tvPrincipal = view.findViewById(R.id.tvPrincipalDescricao);
        final TextView tvOpcao = view.findViewById(R.id.tvOpcaoDescricao);
        final TextView tvVerdura = view.findViewById(R.id.tvVerduraDescricao);
        final TextView tvSaladaElaborada = view.findViewById(R.id.tvSalElaboradaDescricao);
        final TextView tvMolho = view.findViewById(R.id.tvMolhoDescricao);
        final TextView tvGuarnicao = view.findViewById(R.id.tvGuarnicaoDescricao);
        final TextView tvGelatina = view.findViewById(R.id.tvGelatinaDescricao);
        final TextView tvDoce = view.findViewById(R.id.tvDoceDescricao);
        final TextView tvFruta = view.findViewById(R.id.tvFrutaDescricao);
        final TextView tvSopa = view.findViewById(R.id.tvSopaDescricao);
        final TextView tvAcompanhamento = view.findViewById(R.id.tvAcompanhamentoDescricao);
        tvDescAvaliar = view.findViewById(R.id.tv_Desc_Avaliar);

        // Content views get the regular face, and the label views below get the bold one.
        tvAvaliacao.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtCardapioData.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtVerduras.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtSalElaborada.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtMolho.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtGuarnicao.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtGelatina.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtDoces.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtOpcao.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtPrincipal.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtFrutas.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtSopa.setTypeface(Fontes.centuryGothicRegular(getActivity()));
        txtAcompanhamento.setTypeface(Fontes.centuryGothicRegular(getActivity()));

        tvCardapioData.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvPrincipal.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvOpcao.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvVerdura.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvSaladaElaborada.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvMolho.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvGuarnicao.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvGelatina.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvDoce.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvFruta.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvSopa.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvAcompanhamento.setTypeface(Fontes.centuryGothicBold(getActivity()));
        tvDescAvaliar.setTypeface(Fontes.centuryGothicBold(getActivity()));
    }

    @Override
    public void on(final CardapioDTO response) {

        // A null response is shown as a connection failure in an INFO dialog.
        if (response == null) {
            Alert.showSimpleDialog("Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.", getActivity(), Alert.AlertType.INFO);
        } else {
            // Only 200 loads data; 409, 404 and 99 show the server's message in a WARN dialog, and
            // any other status leaves the screen as it is.
            switch (response.getStatusCode()) {
                case HttpURLConnection.HTTP_OK:
                    carregarInformacoes(response);
                    break;
                case HttpURLConnection.HTTP_CONFLICT:
                case HttpURLConnection.HTTP_NOT_FOUND:
                case 99:
                    Alert.showSimpleDialog(response.getMensagem(), getActivity(), Alert.AlertType.WARN);
                    break;
            }
        }
    }

    private void carregarInformacoes(final CardapioDTO response) {
        // The date text is set first because getNota, called at the end, reads the day from it.
        txtCardapioData.setText(response.getCardapioEntity().getCardapioData());
        txtVerduras.setText(response.getCardapioEntity().getVerduras());
        txtSalElaborada.setText(response.getCardapioEntity().getSaladaElaborada());
        txtMolho.setText(response.getCardapioEntity().getMolhos());
        txtGuarnicao.setText(response.getCardapioEntity().getGuarnicao());
        txtGelatina.setText(response.getCardapioEntity().getGelatina());
        txtDoces.setText(response.getCardapioEntity().getDoces());
        txtOpcao.setText(response.getCardapioEntity().getPratoOpcao());
        txtPrincipal.setText(response.getCardapioEntity().getPratoPrincipal());
        txtFrutas.setText(response.getCardapioEntity().getFrutas());
        txtSopa.setText(response.getCardapioEntity().getSopas());
        txtAcompanhamento.setText(response.getCardapioEntity().getAcompanhamento());

        getNota();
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

    @Override
    public void setData(final int year, final int month, final int day, final EditText editText) {
        final Calendar data = Calendar.getInstance();

        data.set(Calendar.YEAR, year);
        // Calendar months start at 0, so January is 0.
        data.set(Calendar.MONTH, month);
        data.set(Calendar.DAY_OF_MONTH, day);

        // Every picked day is requested as yyyy-MM-dd; the answer goes through on() like the first
        // load, so a 200 refreshes both the menu and the score.
        new CardapioTask(getActivity(), this).execute(DatesUtil.formatyyyyMMdd(data.getTime()));
    }

    private void carregaDatePicker() {
        final DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setListener(this);
        datePickerFragment.setTheme(R.style.MyDatePickerDialogThemeOrange);
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Reads the score the logged-in user gave the displayed day and switches between the rating
     * button and the score views. The date text must be in dd/MM/yyyy layout: characters 0-1 are
     * the day, 3-4 the month and 6-9 the year, and they become path keys in the order year, month,
     * day.
     */
    public void getNota() {
        final String data = txtCardapioData.getText().toString();
        String ano;
        String mes;
        String dia;
        // An empty date means no menu has been loaded yet, so there is nothing to look up;
        // non-empty text needs at least 10 characters or substring throws.
        if (!data.isEmpty()) {
            ano = data.substring(6, 10);
            mes = data.substring(3, 5);
            dia = data.substring(0, 2);
        } else {
            return;
        }

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        // A single-value listener reads the whole avaliacao_cardapio node once and is not kept for
        // later changes.
        database.getReference("avaliacao_cardapio").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                // The path is avaliacao_cardapio/year/month/day/matricula, so each user has at
                // most one entry per day.
                final DataSnapshot notaSnapshot = snapshot
                        .child(ano)
                        .child(mes)
                        .child(dia)
                        .child(userUtil.getUserLogado().getMatricula());

                // When the entry exists but has no nota, or nota is 0 or less, no visibility is
                // changed and the views keep their previous state.
                if (notaSnapshot.getValue() != null) {
                    final DataSnapshot notaFinal = notaSnapshot.child("nota");
                    if (notaFinal.getValue() != null) {
                        final int nota = notaFinal.getValue(int.class);
                        if (nota > 0) {
                            // A positive score replaces the rating button and its label with the
                            // score views, so the button is gone for that day.
                            fabLike.setVisibility(View.GONE);
                            tvDescAvaliar.setVisibility(View.GONE);
                            tvAvaliacao.setVisibility(View.VISIBLE);
                            tvNota.setVisibility(View.VISIBLE);
                            imgNota.setVisibility(View.VISIBLE);
                            tvNota.setText(String.valueOf(nota));
                        }
                    }
                } else {
                    // No entry for this user and day: show the rating button with its label and
                    // hide the score views.
                    fabLike.setVisibility(View.VISIBLE);
                    tvDescAvaliar.setVisibility(View.VISIBLE);
                    tvAvaliacao.setVisibility(View.GONE);
                    tvNota.setVisibility(View.GONE);
                    imgNota.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(final DatabaseError error) {
                // On a failed or denied read the error is only logged, and the views keep their
                // current visibility.
                Log.w(RefeicaoPadraoFragment.class.getSimpleName(), "Failed to read value.", error.toException());
            }
        });
    }
}
