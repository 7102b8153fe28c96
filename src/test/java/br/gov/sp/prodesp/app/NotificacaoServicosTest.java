/*
 * Exercises the push-related components directly instead of through real Firebase delivery. A
 * message given to FirebaseCloudMessagingService is stored through NotificacaoDAO as unread and
 * raises the BADGE counter in the package's private preferences. It also broadcasts the badge
 * count with the launcher class and the app's badge action, and posts a notification that opens
 * NotificacoesActivity. FirebaseDataReceiver stores and counts a raw data broadcast the same way.
 * The other tests cover token-refresh logging, the job service callbacks and ClickActionHelper
 * opening a screen by class name.
 */
package br.gov.sp.prodesp.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.activity.DetalheNotificacaoActivity;
import br.gov.sp.prodesp.app.activity.NotificacoesActivity;
import br.gov.sp.prodesp.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.app.model.Notificacao;
import br.gov.sp.prodesp.app.service.FirebaseCloudMessagingService;
import br.gov.sp.prodesp.app.service.FirebaseDataReceiver;
import br.gov.sp.prodesp.app.service.FirebaseInstanceIDService;
import br.gov.sp.prodesp.app.service.MyJobService;
import br.gov.sp.prodesp.shared.util.ClickActionHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificacaoServicosTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushGuardaMarcaBadgeEPublicaNotificacao() {
        // The launcher entry is registered with the shadow package manager, so the badge broadcast
        // can name the launcher activity's class.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setComponent(new ComponentName(app, "br.gov.sp.prodesp.app.activity.LoginActivity"));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher.getComponent());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher.getComponent(),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        Bundle bundle = new Bundle();
        // These keys follow the bundle layout RemoteMessage reads a notification's title and body
        // from.
        bundle.putString("from", "remetente");
        bundle.putString("gcm.notification.title", "Reunião");
        bundle.putString("gcm.notification.body", "Sala 3 às 10h");

        Robolectric.buildService(FirebaseCloudMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));

        // Each Robolectric test starts with empty app storage, so the only stored message is at
        // index 0.
        Notificacao salva = salvas().get(0);
        assertEquals("Reunião", salva.getMensagem());
        assertEquals("Sala 3 às 10h", salva.getMensagemLonga());
        assertEquals(0, salva.getLida());
        // A first message on an empty counter yields 1.
        assertEquals(1, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("BADGE", 0));
        List<Intent> enviados = shadowOf(app).getBroadcastIntents();
        // The first broadcast carries the count and launcher class and the second is the app's own
        // badge action, so their order matters here.
        assertEquals(1, enviados.get(0).getIntExtra("badge_count", 0));
        assertEquals(launcher.getComponent().getClassName(), enviados.get(0).getStringExtra("badge_count_class_name"));
        assertEquals(app.getString(R.string.badge_notification_receiver), enviados.get(1).getAction());
        Notification notificacao = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Reunião", shadowOf(notificacao).getContentTitle().toString());
        assertEquals(NotificacoesActivity.class.getName(),
                shadowOf(notificacao.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void broadcastDeDadosGuardaEGravaBadge() {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("gcm.notification.title", "Cardápio novo");
        intent.putExtra("gcm.notification.body", "Feijoada");

        new FirebaseDataReceiver().onReceive(app, intent);

        assertEquals("Cardápio novo", salvas().get(0).getMensagem());
        assertEquals("Feijoada", salvas().get(0).getMensagemLonga());
        assertEquals(1, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("BADGE", 0));
    }

    @Test
    public void tokenRegistradoEJobRespondido() {
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The service logs a message under the tag Token that ends with the current instance ID
        // token.
        assertTrue(ShadowLog.getLogsForTag("Token").get(0).msg.endsWith(FirebaseInstanceId.getInstance().getToken()));

        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        JobParameters parametros = new JobParameters() { };
        // Both callbacks return false: the job reports no work still running and asks for no retry
        // when stopped.
        assertFalse(job.onStartJob(parametros));
        assertFalse(job.onStopJob(parametros));
    }

    @Test
    public void clickActionAbreATelaComOsExtras() {
        NotificacoesActivity origem = Robolectric.setupActivity(NotificacoesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("click_action", DetalheNotificacaoActivity.class.getName());
        bundle.putString("aviso", "abrir");

        // The helper starts the named class and passes the bundle's entries along as intent
        // extras.
        ClickActionHelper.startActivity(DetalheNotificacaoActivity.class.getName(), bundle, origem);

        Intent iniciada = shadowOf(origem).getNextStartedActivity();
        assertEquals(DetalheNotificacaoActivity.class.getName(), iniciada.getComponent().getClassName());
        assertEquals("abrir", iniciada.getStringExtra("aviso"));

        // uma classe que o app nao tem nao abre tela nenhuma
        ClickActionHelper.startActivity("br.gov.sp.prodesp.Inexistente", bundle, origem);
        assertNull(shadowOf(origem).getNextStartedActivity());
    }

    /**
     * Opens a DAO, reads every stored notification with an empty filter and closes the DAO before
     * returning.
     */
    private List<Notificacao> salvas() {
        NotificacaoDAO dao = new NotificacaoDAO(app);
        List<Notificacao> lista = dao.getListNotificacao("");
        dao.closeDB();
        return lista;
    }
}
