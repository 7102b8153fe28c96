/*
 * Drives the Auditório screens end to end against the Firebase database, which is cleared before
 * each test and seeded with talks keyed by day. The helpers write talk maps under
 * palestras/<yyyyMMdd>, open the activity each screen starts, and drain the main looper so that
 * Firebase callbacks and UI posts have landed before anything is asserted. The reminder test sends
 * the alarm broadcast, runs by hand the service that the broadcast starts, and then runs the same
 * service for each notification action's saved intent. The evaluation tests fill the form and read
 * the result back from avaliacoes/<uid>/<data+hora>/<matricula>.
 */
package br.gov.sp.prodesp.eventos;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.TestSupport;
import br.gov.sp.prodesp.app.activity.SnoozeNotificacaoActivity;
import br.gov.sp.prodesp.app.model.Mensagem;
import br.gov.sp.prodesp.app.model.Usuario;
import br.gov.sp.prodesp.eventos.activity.AuditorioProdespActivity;
import br.gov.sp.prodesp.eventos.activity.AvaliacaoPalestraActivity;
import br.gov.sp.prodesp.eventos.activity.DetalheAuditorioProdespActivity;
import br.gov.sp.prodesp.eventos.model.PalestraEntity;
import br.gov.sp.prodesp.eventos.service.AuditorioAlarmReceiver;
import br.gov.sp.prodesp.eventos.service.AuditorioNotificationService;
import br.gov.sp.prodesp.shared.util.DatesUtil;
import br.gov.sp.prodesp.shared.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auditório: talks by day and detail, the evaluation reminder and its actions, the evaluation form. */
@RunWith(RobolectricTestRunner.class)
public class AuditorioTest {

    /**
     * The application context, shared by all tests, from which intents are built and system
     * services are looked up.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager is queried for notification id 1, which is the id the reminder is
     * expected to post under.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Clearing the database lets each test start from no talks and no evaluations; the
        // empty-list check at the top of palestrasPorDiaEDetalhe depends on this.
        TestSupport.limparFirebase();
    }

    /**
     * Gives a day relative to the device clock in the key format used under palestras, so the
     * tests follow the current date. For example, dia(-1) on 2025-03-10 gives "20250309".
     */
    private static String dia(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dias);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /**
     * Builds one talk in the shape the screens read it. The end time is always 18:00, and the
     * speakers become a list, which is empty when none are passed.
     */
    private static Map<String, Object> palestra(String titulo, String inicio, Object... palestrantes) {
        Map<String, Object> p = new HashMap<>();
        p.put("titulo", titulo);
        p.put("horaInicio", inicio);
        p.put("horaTermino", "18:00");
        p.put("descricao", "Sobre " + titulo);
        p.put("publicoAlvo", "Todos");
        p.put("palestrantes", Arrays.asList(palestrantes));
        return p;
    }

    private static void gravar(String dia, Object... palestras) {
        // setValue replaces that day's whole node. Because a List is written, the talks are stored
        // as children indexed 0, 1 and so on, in the order they are passed.
        FirebaseDatabase.getInstance().getReference("palestras").child(dia).setValue(Arrays.asList(palestras));
    }

    private static void idle() {
        // Runs every task queued on the main looper. ler depends on this to receive its listener
        // callback before it returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object ler(String caminho) {
        // The sentinel differs from every value Firebase can return, including null. If the
        // callback never fires, the returned "nada lido" makes an assertion fail instead of
        // passing as an empty node.
        final Object[] valor = {"nada lido"};
        FirebaseDatabase.getInstance().getReference(caminho).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { valor[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return valor[0];
    }

    private <T extends Activity> T abrir(Class<T> classe) {
        // getNextStartedActivity takes the intent off the queue, so each call opens the next
        // activity that was started, in order, and fails if it is of another class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        // The activity is built from the real intent, so whatever the caller put into the extras
        // reaches it.
        T activity = Robolectric.buildActivity(classe, intent).setup().get();
        idle();
        return activity;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void palestrasPorDiaEDetalhe() {
        // The database is empty here, so the list is expected to show its empty view.
        AuditorioProdespActivity vazio = Robolectric.setupActivity(AuditorioProdespActivity.class);
        idle();
        assertEquals(View.VISIBLE, vazio.findViewById(R.id.empty).getVisibility());

        Map<String, String> ana = new HashMap<>();
        ana.put("nome", "Ana Lima");
        ana.put("curriculo", "Engenheira");
        // Yesterday's talk is expected to be left out of the list. On today, Abertura is written
        // second but starts earlier.
        gravar(dia(-1), palestra("Passada", "09:00"));
        gravar(dia(0), palestra("Segurança", "14:00"), palestra("Abertura", "08:30", ana));
        gravar(dia(1), palestra("Nuvem", "10:00"));
        AuditorioProdespActivity activity = Robolectric.setupActivity(AuditorioProdespActivity.class);
        idle();

        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        RecyclerView lista = activity.findViewById(R.id.auditorioRecyclerView);
        // 5 rows: today's header, Abertura (08:30), Segurança (14:00), tomorrow's header and
        // Nuvem. Yesterday is left out, and within a day the talks are ordered by start time.
        assertEquals(5, lista.getAdapter().getItemCount());
        String[] linhas = {DatesUtil.formatEEEddMMMyyyy(dia(0)), "Abertura", "Segurança", DatesUtil.formatEEEddMMMyyyy(dia(1)), "Nuvem"};
        for (int i = 0; i < 5; i++) {
            View linha = lista.findViewHolderForAdapterPosition(i).itemView;
            // Positions 0 and 3 are day headers, so i % 3 == 0 reads txtData; every other position
            // reads the txtTitulo of a talk.
            assertEquals(linhas[i], ((TextView) linha.findViewById(i % 3 == 0 ? R.id.txtData : R.id.txtTitulo)).getText().toString());
        }

        // Position 1 is Abertura, the only talk that has a speaker.
        lista.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetalheAuditorioProdespActivity detalhe = abrir(DetalheAuditorioProdespActivity.class);
        // The detail shows the talk's day as dd/MM/yyyy, and for a talk from dia(0) that is
        // today's date.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), texto(detalhe, R.id.txtData));
        assertEquals("08:30", texto(detalhe, R.id.txtHora));
        assertEquals("Abertura", texto(detalhe, R.id.txtTitulo));
        assertEquals("Sobre Abertura", texto(detalhe, R.id.txtDescricao));
        assertEquals("Todos", texto(detalhe, R.id.txtPublicoAlvo));
        assertEquals(View.GONE, detalhe.findViewById(R.id.empty).getVisibility());
        RecyclerView palestrantes = detalhe.findViewById(R.id.recyclerView);
        assertEquals("Ana Lima", ((TextView) palestrantes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtNome)).getText().toString());

        // Position 2 is Segurança, which has no speakers, so its detail shows the empty view
        // instead of the speaker list.
        lista.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.VISIBLE, abrir(DetalheAuditorioProdespActivity.class).findViewById(R.id.empty).getVisibility());
    }

    /** The alarm broadcast as the system delivers it, then the service it starts. */
    private void alarme() {
        // The intent names the receiver class explicitly, so it reaches AuditorioAlarmReceiver.
        app.sendBroadcast(new Intent(app, AuditorioAlarmReceiver.class));
        idle();
        // Robolectric does not run started services, so the intent the receiver started is taken
        // from the queue and handled here.
        servico(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    private static void servico(Intent intent) {
        assertEquals(AuditorioNotificationService.class.getName(), intent.getComponent().getClassName());
        // handleIntent runs the IntentService's work synchronously on the test thread. The idle
        // that follows lets any Firebase callback that the work waits on be delivered.
        Robolectric.buildIntentService(AuditorioNotificationService.class, intent).create().handleIntent();
        idle();
    }

    @Test
    public void lembretePostaNotificacaoComAcoes() {
        gravar(dia(0), palestra("Segurança", "14:00"));
        alarme();
        // A talk exists for today, so the alarm is expected to post id 1, with the talk title
        // quoted in the big text.
        Notification n = shadowOf(nm).getNotification(1);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("'Segurança'"));
        assertEquals(3, n.actions.length);
        assertEquals("Dispensar", n.actions[0].title);
        assertEquals("Adiar", n.actions[1].title);
        assertEquals("Responder", n.actions[2].title);

        // The Dispensar action's pending intent targets the same service, which is expected to
        // cancel notification 1.
        servico(shadowOf(n.actions[0].actionIntent).getSavedIntent());
        assertNull(shadowOf(nm).getNotification(1));

        // With today's talk still stored, a new alarm posts the reminder again.
        alarme();
        assertNotNull(shadowOf(nm).getNotification(1));
        TestSupport.limparFirebase();
        // With no talk today, the alarm run is expected to leave no notification 1, even though
        // the previous run had posted one.
        alarme();
        assertNull(shadowOf(nm).getNotification(1));

        // The Responder intent was saved before the database was cleared, and the form still shows
        // the title Segurança.
        servico(shadowOf(n.actions[2].actionIntent).getSavedIntent());
        AvaliacaoPalestraActivity avaliacao = abrir(AvaliacaoPalestraActivity.class);
        assertEquals("Segurança", texto(avaliacao, R.id.txtTituloPalestra));

        servico(shadowOf(n.actions[1].actionIntent).getSavedIntent());
        SnoozeNotificacaoActivity adiar = abrir(SnoozeNotificacaoActivity.class);
        // Taken before the confirm click so that the scheduled trigger time can be compared
        // against it. The tolerance is 1000 ms.
        long agora = SystemClock.elapsedRealtime();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Adiar schedules the alarm 60000 ms (one minute) after the confirm click, on the
        // elapsed-realtime clock with wakeup.
        assertEquals(agora + 60000, alarm.getTriggerAtMs(), 1000);
        // The snoozed alarm is a broadcast back to AuditorioAlarmReceiver, so when it fires it
        // follows the same path as alarme().
        assertEquals(AuditorioAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertTrue(adiar.isFinishing());
    }

    /**
     * Opens the evaluation form for a fixed talk and fills the six grade fields in the order of
     * ids, then the comment, then sends. The data 20260315 and start 14:30 become the record key
     * 202603151430. notas must have six entries.
     */
    private AvaliacaoPalestraActivity formulario(String... notas) {
        PalestraEntity palestra = new PalestraEntity();
        palestra.setTitulo("Segurança");
        palestra.setData("20260315");
        palestra.setHoraInicio("14:30");
        Intent intent = new Intent(app, AvaliacaoPalestraActivity.class).putExtra("palestra", palestra);
        // The talk travels as the "palestra" extra, so the form needs no talk stored in the
        // database.
        AvaliacaoPalestraActivity activity = Robolectric.buildActivity(AvaliacaoPalestraActivity.class, intent).setup().get();
        int[] ids = {R.id.etNotaOrganizacao, R.id.etNotaMaterialDidatico, R.id.etNotaAtendimentoExpectativas,
                R.id.etNotaAplicabilidadeConteudo, R.id.etNotaConteudo, R.id.etNotaPalestrante};
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(notas[i]);
        }
        ((EditText) activity.findViewById(R.id.etComentarios)).setText(" Muito boa ");
        activity.findViewById(R.id.btEnviar).performClick();
        idle();
        return activity;
    }

    @Test
    public void avaliacaoEnviadaAoFirebase() throws Exception {
        // Built before the login so that later it can log the first user out and save a second
        // one.
        UserUtil userUtil = new UserUtil(Robolectric.buildActivity(Activity.class).get());
        TestSupport.logar(Robolectric.buildActivity(Activity.class).get());
        // 0 and 10 are both accepted, so the grade range includes both ends.
        AvaliacaoPalestraActivity activity = formulario("0", "1", "2", "3", "4", "10");
        // Both evaluations are read under this uid, because the Firebase account does not change
        // when the app user changes.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> gravada = (Map<?, ?>) ler("avaliacoes/" + uid + "/202603151430/12345");
        // Grades typed as text come back from Firebase as Long values, so the comparisons use 0L,
        // 4L and 10L.
        assertEquals(0L, gravada.get("notaOrganizacao"));
        assertEquals(4L, gravada.get("notaConteudo"));
        assertEquals(10L, gravada.get("notaPalestrante"));
        assertEquals("Muito boa", gravada.get("comentarios"));
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Avaliação enviada com sucesso!", shadowOf(dialogo).getMessage().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the success dialog is what finishes the form.
        assertTrue(activity.isFinishing());

        // outra pessoa, na mesma conta do Firebase, avalia a mesma palestra sem apagar a primeira
        userUtil.deslogarUsuario();
        // The record's last key follows the logged user's matricula: 12345 for the first
        // evaluation and 67890 for this one. Because of this, the second evaluation sits beside
        // the first instead of replacing it.
        Usuario outra = new Usuario();
        outra.setMatricula("67890");
        outra.setMensagemRes(new Mensagem());
        userUtil.saveUsuarioLogado(outra, "ferias2025");
        formulario("5", "5", "5", "5", "5", "5");
        // The first user's grade of 4 is still present after the second send.
        assertEquals(4L, ((Map<?, ?>) ler("avaliacoes/" + uid + "/202603151430/12345")).get("notaConteudo"));
        assertEquals(5L, ((Map<?, ?>) ler("avaliacoes/" + uid + "/202603151430/67890")).get("notaConteudo"));
    }

    @Test
    public void notasInvalidasNaoEnviam() {
        // An empty first field gives "Obrigatório", and 11 in the fourth gives "Valor inválido".
        // Fields that are filled in range keep a null error.
        AvaliacaoPalestraActivity activity = formulario("", "5", "5", "11", "5", "5");
        assertEquals("Obrigatório", ((EditText) activity.findViewById(R.id.etNotaOrganizacao)).getError().toString());
        assertEquals("Valor inválido", ((EditText) activity.findViewById(R.id.etNotaAplicabilidadeConteudo)).getError().toString());
        assertNull(((EditText) activity.findViewById(R.id.etNotaConteudo)).getError());
        // Any single bad field blocks the send: nothing is written under avaliacoes and no dialog
        // is shown. Because of the sentinel in ler, null here means the node was read and found
        // empty.
        assertNull(ler("avaliacoes"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
