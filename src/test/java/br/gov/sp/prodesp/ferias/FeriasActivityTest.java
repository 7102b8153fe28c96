/*
 * Tests the vacation flow: FeriasActivity lists filiais and reference years, and
 * ListaFilialActivity filters the filiais and returns the chosen one as an activity result.
 * Avançar checks that a choice was made, saves the filial under
 * funcionarios/12345/dados_profissionais/filial, and starts DetalheFeriasActivity with the year,
 * where the periods are shown and can be written to the device calendar. Each test logs in before
 * setup and waits, by polling with TestSupport.aguardar, for the loading dialog, the started
 * intent or the expected message, because the API and Firebase answer asynchronously. Results from
 * child screens are delivered by hand with receiveResult.
 */
package br.gov.sp.prodesp.ferias;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.TestSupport;
import br.gov.sp.prodesp.ferias.activity.DetalheFeriasActivity;
import br.gov.sp.prodesp.ferias.activity.FeriasActivity;
import br.gov.sp.prodesp.ferias.activity.ListaFilialActivity;

import static android.Manifest.permission.WRITE_CALENDAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Férias from the home card: filial and year, Avançar, detail, calendar, saved filial. */
@RunWith(RobolectricTestRunner.class)
public class FeriasActivityTest {

    @Before
    public void preparar() throws Exception {
        TestSupport.api();
        // Clearing the database means no filial is saved at start, unless a test writes one
        // itself.
        TestSupport.limparFirebase();
    }

    @Test
    public void carregaFiliaisEAnos() throws Exception {
        // The three years are expected in buttons btnAno1 to btnAno3, oldest first.
        FeriasActivity a = abrir();
        assertEquals("2024", texto(a, R.id.btnAno1));
        assertEquals("2025", texto(a, R.id.btnAno2));
        assertEquals("2026", texto(a, R.id.btnAno3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnAno3).getVisibility());
        a.findViewById(R.id.linearLayoutSelecionarFilial).performClick();
        // The list screen gets all three filiais through the PARAM_LISTA_FILAL extra.
        assertEquals(3, ((List<?>) shadowOf(a).getNextStartedActivity().getSerializableExtra("PARAM_LISTA_FILAL")).size());
    }

    @Test
    public void listaFiltraEDevolveFilialMantendoAno() throws Exception {
        FeriasActivity a = abrir();
        a.findViewById(R.id.btnAno2).performClick();
        ListaFilialActivity lista = abrirLista(a);
        ((EditText) lista.findViewById(R.id.et_pesquisar)).setText("cAMP");
        ListView lv = lista.findViewById(R.id.lv_filial);
        assertEquals(1, lv.getAdapter().getCount());
        escolher(a, lista, 0);
        assertEquals("Unidade Campinas", texto(a, R.id.tvFilial));
        // Choosing a filial does not clear the year that was already selected.
        assertTrue(a.findViewById(R.id.btnAno2).isSelected());
    }

    @Test
    public void avancarBuscaFeriasSalvaFilialEAbreDetalhe() throws Exception {
        FeriasActivity a = abrir();
        Intent detalhe = detalhe(a);
        assertEquals(DetalheFeriasActivity.class.getName(), detalhe.getComponent().getClassName());
        assertEquals("2025", detalhe.getStringExtra("PARAM_ANO"));
        Map<?, ?> salva = (Map<?, ?>) ler("funcionarios/12345/dados_profissionais/filial");
        // After Avançar with Sede Administrativa, the saved node holds id 1 and that description.
        assertEquals(1L, salva.get("id"));
        assertEquals("Sede Administrativa", salva.get("descricao"));

        // a descricao " Unidade Centro " vem com espacos em volta, e e ela que fica salva
        escolher(a, abrirLista(a), 1);
        // Position 1 of the unfiltered list is the filial with id 2. Avançar with it, and with
        // 2024, replaces the saved node.
        a.findViewById(R.id.btnAno1).performClick();
        a.findViewById(R.id.btnAvancar).performClick();
        // Waiting for the next started intent makes sure Avançar has finished before the node is
        // read.
        TestSupport.aguardar(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(2L, ((Map<?, ?>) ler("funcionarios/12345/dados_profissionais/filial")).get("id"));
    }

    @Test
    public void detalheMostraDadosEPeriodos() throws Exception {
        // Reuses the intent that Avançar produced for Sede Administrativa and 2025, so the detail
        // shows that filial and year.
        DetalheFeriasActivity d = Robolectric.buildActivity(DetalheFeriasActivity.class, detalhe(abrir())).setup().get();
        assertEquals("Maria Aparecida Souza", texto(d, R.id.tvNome));
        assertEquals("Sede Administrativa", texto(d, R.id.tvEntidade));
        assertEquals("2025", texto(d, R.id.tvReferencia));
        assertEquals("01/03/2024 a 28/02/2025", texto(d, R.id.tvAquisitivo));
        assertEquals("12345", texto(d, R.id.tvMatricula));
        assertEquals("Analista de Sistemas", texto(d, R.id.tvCargo));
        assertEquals("1", texto(d, R.id.tvFilial));
        assertEquals("0", texto(d, R.id.tvQtdeFaltas));
        assertEquals("15", texto(d, R.id.tvSaldoDias));
        assertEquals("31/01/2026", texto(d, R.id.tvDataLimite));
        // The period tabs one, two and three hold 15, 10 and 5 days. These add up to 30, while the
        // balance shown is 15.
        assertEquals("15 06/01/2025", periodo(d));
        // Rows 3 and 4 of the period panel are expected to read S and N for the first period.
        assertEquals("S", valor(d, 3));
        assertEquals("N", valor(d, 4));
        d.findViewById(R.id.two).performClick();
        assertEquals("10 14/07/2025", periodo(d));
        d.findViewById(R.id.three).performClick();
        assertEquals("5 22/12/2025", periodo(d));
        // Tapping the name hides the data block, and tapping it again shows the block again.
        d.findViewById(R.id.tvNome).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.llDados).getVisibility());
        d.findViewById(R.id.tvNome).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.llDados).getVisibility());
    }

    @Test
    public void agendarGravaUmEventoPorPeriodo() throws Exception {
        // a agenda do aparelho que aceita eventos tem o id 7
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] colunas, String filtro, String[] args, String ordem) {
                // Every query gets back this single-row cursor, whatever its URI or filter, so the
                // calendar lookup finds id 7.
                MatrixCursor agendas = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
                agendas.addRow(new Object[]{7L});
                return agendas;
            }
            // Each insert returns a row URI, which is presumably what makes the activity show its
            // success toast.
            @Override public Uri insert(Uri uri, ContentValues valores) { return Uri.withAppendedPath(uri, "1"); }
            @Override public String getType(Uri uri) { return null; }
            @Override public int delete(Uri uri, String filtro, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues valores, String filtro, String[] args) { return 0; }
        });
        DetalheFeriasActivity d = Robolectric.buildActivity(DetalheFeriasActivity.class, detalhe(abrir())).setup().get();
        // Permission is granted before the menu action, so no permission request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_CALENDAR);
        agendar(d);
        List<ShadowContentResolver.InsertStatement> eventos = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // One event is written per period, so 3 events.
        assertEquals(3, eventos.size());
        ContentValues primeiro = eventos.get(0).getContentValues();
        assertEquals(7L, (long) primeiro.getAsLong(Events.CALENDAR_ID));
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        assertEquals(f.parse("06/01/2025").getTime(), (long) primeiro.getAsLong(Events.DTSTART));
        // The end is the start plus the period's days: 06/01/2025 plus 15 days gives 21/01/2025.
        // The event is written as all-day.
        assertEquals(f.parse("21/01/2025").getTime(), (long) primeiro.getAsLong(Events.DTEND));
        assertTrue(primeiro.getAsBoolean(Events.ALL_DAY));
        assertEquals("Evento Criado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filialSalvaPreenchidaMesmoComFiliaisChegandoDepoisDoFirebase() throws Exception {
        Map<String, Object> filial = new HashMap<>();
        filial.put("id", 3);
        filial.put("descricao", "Unidade Campinas");
        // The filial saved in Firebase is Campinas, id 3, so the screen is expected to show it
        // rather than leave the field empty.
        FirebaseDatabase.getInstance().getReference("funcionarios/12345/dados_profissionais/filial").setValue(filial);
        // Holds the API tasks until Firebase has answered everything asked of it at start.
        List<Runnable> tarefas = new ArrayList<>();
        // Queued AsyncTask runnables are stored here instead of being run, so the API responses
        // can be released later.
        ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
        ActivityController<FeriasActivity> c = Robolectric.buildActivity(FeriasActivity.class);
        TestSupport.logar(c.get());
        FeriasActivity a = c.setup().get();
        // Drains the main looper while the API tasks are still held, so the Firebase answers
        // arrive first.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Running the held tasks now delivers the filial list after Firebase. The filial that is
        // already set has to survive this.
        tarefas.forEach(Runnable::run);
        TestSupport.aguardar(() -> "Unidade Campinas".equals(texto(a, R.id.tvFilial)));
    }

    @Test
    public void avisosConflitoEPermissaoNegada() throws Exception {
        FeriasActivity a = abrir();
        a.findViewById(R.id.btnAvancar).performClick();
        // With nothing chosen, Avançar only warns.
        assertEquals("Selecione as opções acima", fecharDialogo());

        escolher(a, abrirLista(a), 0);
        a.findViewById(R.id.btnAvancar).performClick();
        // A filial without a year gets the same warning.
        assertEquals("Selecione as opções acima", fecharDialogo());

        a.findViewById(R.id.btnAno3).performClick();
        a.findViewById(R.id.btnAvancar).performClick();
        // 2026 has no vacation notice, which is only known after the request returns, so the test
        // polls until the message appears.
        TestSupport.aguardar(() -> mensagem() != null && mensagem().startsWith("Não há aviso"));
        assertEquals("Não há aviso de férias para a filial Sede Administrativa no período 2026.", fecharDialogo());
        // After that message, the chosen filial is cleared.
        assertEquals("", texto(a, R.id.tvFilial));

        DetalheFeriasActivity d = Robolectric.buildActivity(DetalheFeriasActivity.class, detalhe(abrir())).setup().get();
        agendar(d);
        // Without WRITE_CALENDAR, agendar asks for it instead of writing.
        assertEquals(WRITE_CALENDAR, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        d.onRequestPermissionsResult(shadowOf(d).getLastRequestedPermission().requestCode,
                new String[]{WRITE_CALENDAR}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows this message and leaves the calendar untouched.
        assertEquals("Vá até as configurações e habilite a permissão de Agenda.", mensagem());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().isEmpty());
    }

    // ---- helpers ----

    private FeriasActivity abrir() throws Exception {
        // The login has to happen on the built activity before setup, because setup runs onCreate,
        // which presumably reads the logged user.
        ActivityController<FeriasActivity> c = Robolectric.buildActivity(FeriasActivity.class);
        TestSupport.logar(c.get());
        FeriasActivity a = c.setup().get();
        // Returns only when no ProgressDialog is still showing, which means the start-up loads
        // have finished.
        TestSupport.aguardar(FeriasActivityTest::semProgresso);
        return a;
    }

    private static boolean semProgresso() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog that is showing counts, so dismissed ones left in the shown
            // list do not block.
            if (d instanceof android.app.ProgressDialog && d.isShowing()) return false;
        }
        return true;
    }

    private ListaFilialActivity abrirLista(FeriasActivity a) {
        a.findViewById(R.id.linearLayoutSelecionarFilial).performClick();
        // peek leaves the started intent on the queue, so escolher can take it later and pass it
        // to receiveResult as the original request.
        return Robolectric.buildActivity(ListaFilialActivity.class, shadowOf(a).peekNextStartedActivity()).setup().get();
    }

    /** Taps a row of the list and hands its result back to FeriasActivity. */
    private void escolher(FeriasActivity a, ListaFilialActivity lista, int posicao) {
        ListView lv = lista.findViewById(R.id.lv_filial);
        // A null view is enough here: the click is handled through the position. The list then
        // sets its result intent.
        lv.performItemClick(null, posicao, posicao);
        // Robolectric does not send results back by itself. The original intent and the list's
        // result intent are handed to FeriasActivity here.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(lista).getResultIntent());
    }

    /** Sede Administrativa, 2025, Avançar: the DetalheFeriasActivity intent. */
    private Intent detalhe(FeriasActivity a) throws Exception {
        escolher(a, abrirLista(a), 0);
        a.findViewById(R.id.btnAno2).performClick();
        a.findViewById(R.id.btnAvancar).performClick();
        // Waits for the detail to start, then removes its intent from the queue.
        TestSupport.aguardar(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Selects Agendar from the toolbar menu and confirms the dialog. The idle lets any permission
     * request, insert or toast that follows complete.
     */
    private void agendar(DetalheFeriasActivity d) {
        ((Toolbar) d.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.agendar, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String mensagem() {
        Dialog d = ShadowDialog.getLatestDialog();
        // null when there is no dialog or the latest one has been dismissed, so polling on this
        // helper waits until a dialog is shown.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    private static String fecharDialogo() {
        // The message is read before the dialog is closed, because mensagem returns null once it
        // is dismissed.
        String m = mensagem();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return m;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String periodo(DetalheFeriasActivity d) {
        return valor(d, 0) + " " + valor(d, 1);
    }

    /** The value of a row of the period panel: days, departure, 13º, abono pecuniário, especial, sit. */
    private static String valor(DetalheFeriasActivity d, int linha) {
        ViewGroup conteudo = d.findViewById(R.id.llConteudo);
        // Each row is a view group whose second child holds the value.
        return ((TextView) ((ViewGroup) conteudo.getChildAt(linha)).getChildAt(1)).getText().toString();
    }

    private static Object ler(String caminho) throws Exception {
        // Slot 1 records that the callback fired, which separates a node read as null from a read
        // that has not finished.
        final Object[] valor = {null, false};
        FirebaseDatabase.getInstance().getReference(caminho).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { valor[0] = s.getValue(); valor[1] = true; }
            @Override public void onCancelled(DatabaseError e) { }
        });
        // This polls on the flag instead of idling once, because the answer may arrive after the
        // main looper has been drained.
        TestSupport.aguardar(() -> (Boolean) valor[1]);
        return valor[0];
    }
}
