/*
 * Shows one vacation record received through the intent, with a collapsible header of employee
 * data and a panel for up to three vacation periods, and can save those periods as device calendar
 * events. onCreate binds the views and then calls getParametros, which hands the record to
 * carregaDados. carregaDados fills the header, fills three six-slot arrays (one per period) and
 * queues the periods to schedule in periodosAgenda. The radio buttons rebuild the panel from one
 * array through carregaConteudo and fade it in. The schedule menu item asks for confirmation and
 * for calendar write permission, either directly or through onRequestPermissionsResult, before
 * writeCalendarEvent inserts the queued periods.
 */
package br.gov.sp.prodesp.ferias.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.ferias.model.M0cmRetorno;
import br.gov.sp.prodesp.shared.util.Alert;
import br.gov.sp.prodesp.shared.util.DatesUtil;
import br.gov.sp.prodesp.shared.util.Fontes;
import br.gov.sp.prodesp.shared.util.UserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static android.Manifest.permission.WRITE_CALENDAR;

public class DetalheFeriasActivity extends AppCompatActivity {

    /**
     * Read with Bundle.getInt, so a missing extra gives 0 and the header shows "0".
     */
    private Integer filial;
    private M0cmRetorno ferias;
    private String ano;
    /**
     * Slots per period, as carregaDados fills them: 0 days, 1 departure date, 2 the value shown
     * under OPÇÃO ABONO ESPECIAL, 3 under OPÇÃO 13º SALÁRIO, 4 under the pecuniary abono label,
     * and 5 under USUFRUÍDA.
     */
    private String[] oneArray = new String[6];
    private String[] twoArray = new String[6];
    /**
     * For the third period, slots 2 and 4 are always set to "-" rather than read from the record.
     */
    private String[] threeArray = new String[6];
    private TextView tvAquisitivo, tvNome, tvEntidade, tvReferencia,
                     tvMatricula, tvCargo, tvFilial, tvQtdeFaltas, tvSaldoDias, tvDataLimite;
    private LinearLayout llDados, llConteudo;
    /**
     * Each entry holds two string keys, "DIAS" (a day count) and "DATA" (a departure date), which
     * writeCalendarEvent parses.
     */
    private ArrayList<HashMap<String, String>> periodosAgenda = new ArrayList<HashMap<String, String>>();
    /**
     * Request code for the calendar permission request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 125;
    /**
     * Supplies the logged-in user's registration number shown in the header.
     */
    private UserUtil userUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_ferias);

        RadioButton rbOne = findViewById(R.id.one);
        RadioButton rbTwo = findViewById(R.id.two);
        RadioButton rbThree = findViewById(R.id.three);

        llConteudo = findViewById(R.id.llConteudo);
        llDados = findViewById(R.id.llDados);

        tvNome = findViewById(R.id.tvNome);
        tvEntidade = findViewById(R.id.tvEntidade);
        tvReferencia = findViewById(R.id.tvReferencia);
        tvAquisitivo = findViewById(R.id.tvAquisitivo);
        tvMatricula = findViewById(R.id.tvMatricula);
        tvCargo = findViewById(R.id.tvCargo);
        tvFilial = findViewById(R.id.tvFilial);
        tvQtdeFaltas = findViewById(R.id.tvQtdeFaltas);
        tvSaldoDias = findViewById(R.id.tvSaldoDias);
        tvDataLimite = findViewById(R.id.tvDataLimite);

        TextView tvReferenciaDescricao = findViewById(R.id.tvReferenciaDescricao);
        TextView tvAquisicaoDescricao = findViewById(R.id.tvAquisicaoDescricao);
        TextView tvMatriculaDescricao = findViewById(R.id.tvMatriculaDescricao);
        TextView tvCargoDescricao = findViewById(R.id.tvCargoDescricao);
        TextView tvEntidadeDescricao = findViewById(R.id.tvEntidadeDescricao);
        TextView tvFilialDescricao = findViewById(R.id.tvFilialDescricao);
        TextView tvQtdeFaltasDescricao = findViewById(R.id.tvQtdeFaltasDescricao);
        TextView tvSaldoDiasDescricao = findViewById(R.id.tvSaldoDiasDescricao);
        TextView tvDataLimiteDescricao = findViewById(R.id.tvDataLimiteDescricao);

        // Caption views get the bold face and the value views below get the regular face.
        tvReferenciaDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvAquisicaoDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvMatriculaDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvCargoDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvEntidadeDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvFilialDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvQtdeFaltasDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvSaldoDiasDescricao.setTypeface(Fontes.centuryGothicBold(this));
        tvDataLimiteDescricao.setTypeface(Fontes.centuryGothicBold(this));

        tvNome.setTypeface(Fontes.centuryGothicRegular(this));
        tvEntidade.setTypeface(Fontes.centuryGothicRegular(this));
        tvReferencia.setTypeface(Fontes.centuryGothicRegular(this));
        tvAquisitivo.setTypeface(Fontes.centuryGothicRegular(this));
        tvMatricula.setTypeface(Fontes.centuryGothicRegular(this));
        tvCargo.setTypeface(Fontes.centuryGothicRegular(this));
        tvFilial.setTypeface(Fontes.centuryGothicRegular(this));
        tvQtdeFaltas.setTypeface(Fontes.centuryGothicRegular(this));
        tvSaldoDias.setTypeface(Fontes.centuryGothicRegular(this));
        tvDataLimite.setTypeface(Fontes.centuryGothicRegular(this));

        setToolbar();
        // Must be created before getParametros, because carregaDados reads the logged-in user
        // through it.
        userUtil = new UserUtil(this);
        getParametros();

        // Both animations are loaded once and reused by every radio click; each call to
        // animation() sets a new listener on fadeOut, replacing the previous one.
        final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        final Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);

        // Tapping the name collapses or expands the employee data block and swaps the chevron to
        // match the new state.
        tvNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llDados.getVisibility() == View.VISIBLE) {
                    tvNome.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.chevron_down), null);
                    llDados.setVisibility(View.GONE);
                } else {
                    tvNome.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.chevron_up), null);
                    llDados.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs the first fade over the panel that carregaDados has just filled with the first
        // period.
        animation(fadeOut, fadeIn);

        // Checked to match the panel, since carregaDados shows oneArray first.
        rbOne.setChecked(true);
        rbOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button rebuilds the panel from its period's array and then replays the fade
                // sequence.
                carregaConteudo(oneArray);
                animation(fadeOut, fadeIn);
            }
        });

        rbTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carregaConteudo(twoArray);
                animation(fadeOut, fadeIn);
            }
        });

        rbThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carregaConteudo(threeArray);
                animation(fadeOut, fadeIn);
            }
        });
    }

    /**
     * Reads the record passed in the intent. With no extras, the screen keeps its empty views and
     * periodosAgenda stays empty, so scheduling adds no events.
     */
    private void getParametros() {
        Bundle b = getIntent().getExtras();
        if ( b != null ) {
            filial = b.getInt("PARAM_FILIAL");
            ano = b.getString("PARAM_ANO");
            // A missing or absent record yields null here, and carregaDados then returns without
            // filling anything.
            ferias = (M0cmRetorno) b.getSerializable("PARAM_FERIAS");
            carregaDados();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The inflated menu supplies the agendar item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_detalhe_ferias, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.agendar:
                // Confirmation before writing to the calendar; listener acts only on
                // BUTTON_POSITIVE, so any other button does nothing.
                Alert.showYesNoDialog("Deseja salvar essas férias no seu calendário?",
                                      this,
                                      listener,
                                      listener,
                                      null);
                return true;
            default:
                // Items not handled here go to the superclass, which returns false for them.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the period panel from one six-slot array into six label/value rows. The display
     * order of slots is 0, 1, 3, 4, 2, 5.
     */
    private void carregaConteudo(String[] valores) {
        // Clears the previous period's rows, so switching periods replaces the six rows instead of
        // stacking another six.
        llConteudo.removeAllViews();

        // The same params object is passed to every row and value view below, so each setMargins
        // call changes the margins held by every view that shares it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout rowDias = new LinearLayout(this);
        rowDias.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        rowDias.setBackgroundResource(R.drawable.bg_linear);
        rowDias.setLayoutParams(params);

        TextView lblDias = new TextView(this);
        lblDias.setText("Nº DIAS EM FÉRIAS");
        lblDias.setTextSize(12);
        lblDias.setGravity(Gravity.LEFT);
        lblDias.setTypeface(Fontes.centuryGothicBold(this), Typeface.BOLD);
        lblDias.setPadding(20, 20, 20, 20);
        rowDias.addView(lblDias);

        TextView valDias = new TextView(this);
        valDias.setTextSize(12);
        valDias.setText(valores[0]);
        valDias.setGravity(Gravity.RIGHT);
        valDias.setPadding(20, 40, 20, 20);
        params.setMargins(0, 0, 20, 0);
        valDias.setLayoutParams(params);
        rowDias.addView(valDias);

        llConteudo.addView(rowDias);

        LinearLayout rowDataSaida = new LinearLayout(this);
        rowDataSaida.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        rowDataSaida.setBackgroundResource(R.drawable.bg_linear);
        rowDataSaida.setLayoutParams(params);

        TextView lblDataSaida = new TextView(this);
        lblDataSaida.setText("DATA SAÍDA");
        lblDataSaida.setTextSize(12);
        lblDataSaida.setGravity(Gravity.LEFT);
        lblDataSaida.setTypeface(Fontes.centuryGothicBold(this), Typeface.BOLD);
        lblDataSaida.setPadding(20, 20, 20, 20);
        rowDataSaida.addView(lblDataSaida);

        TextView valDataSaida = new TextView(this);
        valDataSaida.setTextSize(12);
        valDataSaida.setText(valores[1]);
        valDataSaida.setGravity(Gravity.RIGHT);
        valDataSaida.setPadding(20, 40, 20, 20);
        params.setMargins(0, 0, 20, 0);
        valDataSaida.setLayoutParams(params);
        rowDataSaida.addView(valDataSaida);

        llConteudo.addView(rowDataSaida);

        LinearLayout row13Salario = new LinearLayout(this);
        row13Salario.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        row13Salario.setBackgroundResource(R.drawable.bg_linear);
        row13Salario.setLayoutParams(params);

        TextView lbl13Salario = new TextView(this);
        lbl13Salario.setText("OPÇÃO 13º SALÁRIO");
        lbl13Salario.setTextSize(12);
        lbl13Salario.setGravity(Gravity.LEFT);
        lbl13Salario.setTypeface(Fontes.centuryGothicBold(this), Typeface.BOLD);
        lbl13Salario.setPadding(20,20,20,20);
        row13Salario.addView(lbl13Salario);

        TextView val13Salario = new TextView(this);
        val13Salario.setTextSize(12);
        val13Salario.setText(valores[3]);
        val13Salario.setGravity(Gravity.RIGHT);
        val13Salario.setPadding(20, 40, 20, 20);
        params.setMargins(0, 0, 20, 0);
        val13Salario.setLayoutParams(params);
        row13Salario.addView(val13Salario);

        llConteudo.addView(row13Salario);

        LinearLayout rowAbonoPecuniario = new LinearLayout(this);
        rowAbonoPecuniario.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        rowAbonoPecuniario.setBackgroundResource(R.drawable.bg_linear);
        rowAbonoPecuniario.setLayoutParams(params);

        TextView lblAbonoPecuniario = new TextView(this);
        lblAbonoPecuniario.setText("OPÇÃO ABONO PERCUNIÁRIO");
        lblAbonoPecuniario.setTextSize(12);
        lblAbonoPecuniario.setGravity(Gravity.LEFT);
        lblAbonoPecuniario.setTypeface(Fontes.centuryGothicBold(this), Typeface.BOLD);
        lblAbonoPecuniario.setPadding(20,20,20,20);
        rowAbonoPecuniario.addView(lblAbonoPecuniario);

        TextView valAbonoPecuniario = new TextView(this);
        valAbonoPecuniario.setTextSize(12);
        valAbonoPecuniario.setText(valores[4]);
        valAbonoPecuniario.setGravity(Gravity.RIGHT);
        valAbonoPecuniario.setPadding(20, 40, 20, 20);
        params.setMargins(0, 0, 20, 0);
        valAbonoPecuniario.setLayoutParams(params);
        rowAbonoPecuniario.addView(valAbonoPecuniario);

        llConteudo.addView(rowAbonoPecuniario);

        LinearLayout rowAbonoEspecial = new LinearLayout(this);
        rowAbonoEspecial.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        rowAbonoEspecial.setBackgroundResource(R.drawable.bg_linear);
        rowAbonoEspecial.setLayoutParams(params);

        TextView lblAbonoEspecial = new TextView(this);
        lblAbonoEspecial.setText("OPÇÃO ABONO ESPECIAL");
        lblAbonoEspecial.setTextSize(12);
        lblAbonoEspecial.setGravity(Gravity.LEFT);
        lblAbonoEspecial.setTypeface(Fontes.centuryGothicBold(this), Typeface.BOLD);
        lblAbonoEspecial.setPadding(20,20,20,20);
        rowAbonoEspecial.addView(lblAbonoEspecial);

        TextView valAbonoEspecial = new TextView(this);
        valAbonoEspecial.setTextSize(12);
        valAbonoEspecial.setText(valores[2]);
        valAbonoEspecial.setGravity(Gravity.RIGHT);
        valAbonoEspecial.setPadding(20, 40, 20, 20);
        params.setMargins(0, 0, 20, 0);
        valAbonoEspecial.setLayoutParams(params);
        rowAbonoEspecial.addView(valAbonoEspecial);

        llConteudo.addView(rowAbonoEspecial);

        LinearLayout rowUsufruto = new LinearLayout(this);
        rowUsufruto.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        rowUsufruto.setBackgroundResource(R.drawable.bg_linear);
        rowUsufruto.setLayoutParams(params);

        TextView lblUsufruto = new TextView(this);
        lblUsufruto.setText("USUFRUÍDA");
        lblUsufruto.setTextSize(12);
        lblUsufruto.setGravity(Gravity.LEFT);
        lblUsufruto.setTypeface(Fontes.centuryGothicBold(this), Typeface.BOLD);
        lblUsufruto.setPadding(20,20,20,20);
        rowUsufruto.addView(lblUsufruto);

        TextView valUsufruto = new TextView(this);
        valUsufruto.setTextSize(12);
        valUsufruto.setText(valores[5]);
        valUsufruto.setGravity(Gravity.RIGHT);
        valUsufruto.setPadding(20, 20, 20, 20);
        params.setMargins(0, 0, 0, 0);
        valUsufruto.setLayoutParams(params);
        rowUsufruto.addView(valUsufruto);

        llConteudo.addView(rowUsufruto);
    }

    /**
     * Plays animacao1 on the panel and chains animacao2 from its end callback. Both run over
     * llConteudo as it stands when called; callers rebuild it first, so both fades play over the
     * new rows.
     */
    private void animation(Animation animacao1, final Animation animacao2) {
        animacao1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second animation starts only once the first has ended. Visibility is set to
                // VISIBLE first so the rebuilt content is shown while it fades in.
                llConteudo.setVisibility(View.VISIBLE);
                llConteudo.startAnimation(animacao2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // Only the first animation is started here; the listener above starts the second.
        llConteudo.startAnimation(animacao1);
    }

    /**
     * Fills the header from the record and prepares both the per-period arrays and the calendar
     * queue, then shows the first period. Called from getParametros only when extras exist.
     */
    public  void carregaDados() {
        // Without a record the views keep their layout defaults, and the arrays and periodosAgenda
        // stay as they are.
        if (ferias == null) { return; }

        tvNome.setText(ferias.getM0cm_nome());
        tvEntidade.setText(ferias.getM0cm_desc_filial());
        tvReferencia.setText(ano);
        tvAquisitivo.setText(ferias.getM0cm_data_inic_per() + " a " + ferias.getM0cm_data_fina_per());
        // The registration number comes from the logged-in user, not from the vacation record.
        tvMatricula.setText(userUtil.getUserLogado().getMatricula());
        tvCargo.setText(ferias.getM0cm_cargo());
        // Example: an extra of 12 shows "12"; a missing extra shows "0".
        tvFilial.setText(String.valueOf(filial));
        tvQtdeFaltas.setText(String.valueOf(ferias.getM0cm_qtde_falta()));
        tvSaldoDias.setText(String.valueOf(ferias.getM0cm_saldo_dias()));
        tvDataLimite.setText(ferias.getDataLimite());

        // Slot order differs from display order; carregaConteudo picks slots 0, 1, 3, 4, 2, 5 for
        // its six rows.
        oneArray[0] = String.valueOf(ferias.getM0cm_nr_dias_fer_1());
        oneArray[1] = ferias.getM0cm_dt_saida_1();
        oneArray[2] = ferias.getM0cm_op_abn_esp_1();
        oneArray[3] = ferias.getM0cm_op_13sal_1();
        oneArray[4] = ferias.getM0cm_op_abn_pec_1();
        oneArray[5] = ferias.getM0cm_sit_1();

        // periodosAgenda is appended to and never cleared here, so each further call would queue
        // every period again and create repeated calendar events.
        HashMap<String, String> dados = new HashMap<String, String>();
        // The first period is queued unconditionally; the second and third are queued only when
        // the record's flags say so.
        dados.put("DIAS", String.valueOf(ferias.getM0cm_nr_dias_fer_1()));
        dados.put("DATA", ferias.getM0cm_dt_saida_1());
        periodosAgenda.add(dados);

        // The second and third arrays are filled even when their period is not queued, so the
        // radio buttons still show them.
        twoArray[0] = String.valueOf(ferias.getM0cm_nr_dias_fer_2());
        twoArray[1] = ferias.getM0cm_dt_saida_2();
        twoArray[2] = ferias.getM0cm_op_abn_esp_2();
        twoArray[3] = ferias.getM0cm_op_13sal_2();
        twoArray[4] = ferias.getM0cm_op_abn_pec_2();
        twoArray[5] = ferias.getM0cm_sit_2();

        if (ferias.isSegundaParcela()) {
            HashMap<String, String> dados1 = new HashMap<String, String>();
            dados1.put("DIAS", String.valueOf(ferias.getM0cm_nr_dias_fer_2()));
            dados1.put("DATA", ferias.getM0cm_dt_saida_2());
            periodosAgenda.add(dados1);
        }

        threeArray[0] = String.valueOf(ferias.getM0cm_nr_dias_fer_3());
        threeArray[1] = ferias.getM0cm_dt_saida_3();
        // Fixed placeholder: the third period shows "-" under the special abono row and under the
        // pecuniary abono row.
        threeArray[2] = "-";
        threeArray[3] = ferias.getM0cm_op_13sal_3();
        threeArray[4] = "-";
        threeArray[5] = ferias.getM0cm_sit_3();

        if (ferias.isTerceiraParcela()) {
            HashMap<String, String> dados1 = new HashMap<String, String>();
            dados1.put("DIAS", String.valueOf(ferias.getM0cm_nr_dias_fer_3()));
            dados1.put("DATA", ferias.getM0cm_dt_saida_3());
            periodosAgenda.add(dados1);
        }

        // Shows the first period to match rbOne, which onCreate checks.
        carregaConteudo(oneArray);
    }

    /**
     * Listener of the rationale dialog; Yes issues a new permission request, whose outcome returns
     * through onRequestPermissionsResult. Its boolean result is not used.
     */
    private final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                checkAndRequestPermissions();
            }
        }
    };

    /**
     * Listener of the schedule confirmation dialog.
     */
    private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // From Android 6 the permission is checked at run time. If it is already granted,
                // events are written at once. Otherwise a request is started and writing waits for
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkAndRequestPermissions()) {
                        writeCalendarEvent(periodosAgenda);
                    }
                } else {
                    // Below Android 6, a permission declared by the app is granted at install, so
                    // no run-time check is made.
                    writeCalendarEvent(periodosAgenda);
                }
            }
        }
    };

    /**
     * Inserts one all-day event per queued period and shows one toast per event created. A null or
     * empty list inserts nothing.
     */
    private void writeCalendarEvent(ArrayList<HashMap<String, String>> periodosAgenda) {
        // The device's own calendar that takes events, the primary one first, asked once for all
        // periods. The fixed ids below are left only for a provider that lists none.
        Cursor agendas = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)},
                CalendarContract.Calendars.IS_PRIMARY + " DESC");
        Long agenda = agendas != null && agendas.moveToFirst() ? agendas.getLong(0) : null;
        if (agendas != null) {
            agendas.close();
        }

        // The null check in the condition lets a null list skip the loop without throwing.
        for (int i = 0; periodosAgenda != null && i < periodosAgenda.size(); i++) {
            // Start time is the departure date as parsed by DatesUtil, turned into epoch
            // milliseconds through a default-zone Calendar.
            Date date = DatesUtil.parseddMMyyyy(periodosAgenda.get(i).get("DATA"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            long startMillis = cal.getTimeInMillis();

            // End is the departure date plus DIAS days. Example: departure on day D with DIAS "15"
            // gives an end at D + 15 days. DIAS must hold a decimal integer, or parseInt throws
            // NumberFormatException.
            date = DatesUtil.addDays(DatesUtil.parseddMMyyyy(periodosAgenda.get(i).get("DATA")),
                                     Integer.parseInt(periodosAgenda.get(i).get("DIAS")));

            cal = Calendar.getInstance();
            cal.setTime(date);
            long endMillis = cal.getTimeInMillis();


            ContentValues values = new ContentValues();
            // The calendar found by the query wins. Otherwise the id is picked by platform
            // version: 3 from Android 6, 1 below.
            if (agenda != null) {
                values.put(CalendarContract.Events.CALENDAR_ID, agenda);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                values.put(CalendarContract.Events.CALENDAR_ID, 3); // caso o aparelho seja android 6+
            } else {
                values.put(CalendarContract.Events.CALENDAR_ID, 1); // versão mais antiga do android
            }

            values.put(CalendarContract.Events.TITLE, "Ferias");
            values.put(CalendarContract.Events.DESCRIPTION, "description");
            values.put(CalendarContract.Events.EVENT_COLOR, Color.BLUE);
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            // Stored as an all-day event with an alarm flag, in the device's default time zone.
            values.put(CalendarContract.Events.ALL_DAY, true);
            values.put(CalendarContract.Events.HAS_ALARM, true);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = Uri.parse("content://com.android.calendar/events");
            // A provider that refuses the event returns no uri, and then no toast is shown.
            if (getApplicationContext().getContentResolver().insert(uri, values) != null) {
                Toast.makeText(getApplicationContext(), "Evento Criado", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when WRITE_CALENDAR is already granted. Otherwise it starts an
     * asynchronous request with REQUEST_ID_MULTIPLE_PERMISSIONS and returns false, and the answer
     * arrives later in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int permissionWriteCalendar = ContextCompat.checkSelfPermission(this, WRITE_CALENDAR);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionWriteCalendar != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_CALENDAR);
        }

        // The list holds only missing permissions, so an empty list means everything needed is
        // already granted.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            Map<String, Integer> perms = new HashMap<>();
            // Seeded as granted, then overwritten by the real result for each permission returned
            // in this request.
            perms.put(WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);

            // An empty result, as when the prompt is interrupted, does nothing.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // Example: permissions [WRITE_CALENDAR] with grantResults [PERMISSION_DENIED] maps
                // to denied and takes the else branch.
                if (perms.get(WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    writeCalendarEvent(periodosAgenda);
                } else {
                    // True when the user denied without choosing not to be asked again, so a
                    // rationale dialog can offer a new request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_CALENDAR)) {
                        Alert.showYesNoDialog("Essa permissão é necessária para gravar o evento de férias na sua agenda. Deseja habilitar?",
                                              this,
                                              onClickListener,
                                              onClickListener,
                                              null);
                    } else {
                        // When the system will no longer prompt, the user is told to enable the
                        // permission in settings; no request is made.
                        Alert.showSimpleDialog("Vá até as configurações e habilite a permissão de Agenda.",
                                               this,
                                               null);
                    }
                }
            }
        }
    }
}
