/*
 * Tests the notifications list screen against rows written straight through NotificacaoDAO. The
 * list shows rows in the DAO's order and marks unread ones with a right-side dot drawable. Per-row
 * delete and delete-all change storage only after confirmation and only with a network, and an
 * empty list shows the llAviso notice and hides delete-all. Tapping a row opens
 * DetalheNotificacaoActivity, which marks it read. Pull-to-refresh reloads the list, and a push is
 * ignored while the notificacoes preference is off.
 */
package br.gov.sp.prodesp.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.activity.DetalheNotificacaoActivity;
import br.gov.sp.prodesp.app.activity.NotificacoesActivity;
import br.gov.sp.prodesp.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.app.model.Notificacao;
import br.gov.sp.prodesp.app.service.FirebaseCloudMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificacoesActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listaNaOrdemDoDaoComPontoEExcluirTodas() {
        // The older day is inserted first; the assertions below show the DAO returns the later day
        // first.
        salvar("Antiga", "2026-12-14", 1);
        salvar("Nova", "2026-12-15", 0);
        NotificacoesActivity activity = Robolectric.setupActivity(NotificacoesActivity.class);
        ListView lista = lista(activity);

        assertEquals("Nova", titulo(lista, 0).getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, present only on the unread
        // row.
        assertNotNull(titulo(lista, 0).getCompoundDrawables()[2]);
        assertEquals("Antiga", titulo(lista, 1).getText().toString());
        assertNull(titulo(lista, 1).getCompoundDrawables()[2]);
        // a linha da nao lida, reciclada para a lida, perde o ponto
        View reciclada = lista.getAdapter().getView(1, lista.getChildAt(0), lista);
        assertNull(((TextView) reciclada.findViewById(R.id.tv_Titulo)).getCompoundDrawables()[2]);

        // Starts delete-all from the menu; nothing is removed until the confirm dialog is
        // accepted.
        shadowOf(activity).clickMenuItem(R.id.notificacoes);
        botao(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, salvas().size());
        assertEquals(0, lista.getAdapter().getCount());
        // A dialog is still on screen after the confirm button, so the screen answers the delete
        // with a further dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAviso).getVisibility());
        assertFalse(itemExcluirTodas(activity).isVisible());

        // A second screen built over the now-empty table opens in the same empty state.
        NotificacoesActivity vazia = Robolectric.setupActivity(NotificacoesActivity.class);
        assertEquals(View.VISIBLE, vazia.findViewById(R.id.llAviso).getVisibility());
        assertFalse(itemExcluirTodas(vazia).isVisible());
    }

    @Test
    public void botaoDaLinhaExcluiAposConfirmar() {
        salvar("Fica", "2026-12-14", 0);
        salvar("Sai", "2026-12-15", 0);
        ListView lista = lista(Robolectric.setupActivity(NotificacoesActivity.class));

        // Row 0 is the later day, Sai, so confirming its delete leaves only Fica.
        lista.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        botao(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, salvas().size());
        assertEquals("Fica", salvas().get(0).getMensagem());
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Fica", ((Notificacao) lista.getAdapter().getItem(0)).getMensagem());
    }

    @Test
    public void toqueAbreDetalheQueMarcaComoLida() {
        salvar("Aviso de férias", "2026-12-15", 0);
        ActivityController<NotificacoesActivity> lista = Robolectric.buildActivity(NotificacoesActivity.class).setup();
        ListView lv = lista(lista.get());
        // toque longo marca a linha; desmarcada, o toque volta a abrir o detalhe
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        // This tap only clears the long-press selection, so no screen starts.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertNull(shadowOf(lista.get()).getNextStartedActivity());

        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent intent = shadowOf(lista.get()).getNextStartedActivity();
        assertEquals(DetalheNotificacaoActivity.class.getName(), intent.getComponent().getClassName());
        // The list is paused while the detail screen opens, so the later resume can reload it.
        lista.pause();
        DetalheNotificacaoActivity detalhe = Robolectric.buildActivity(DetalheNotificacaoActivity.class, intent).setup().get();

        assertEquals("Aviso de férias", ((TextView) detalhe.findViewById(R.id.tvTituloNotificacao)).getText().toString());
        assertEquals("Texto longo", ((TextView) detalhe.findViewById(R.id.tvMensagemNotificacao)).getText().toString());
        // The detail screen stored the row as read.
        assertEquals(1, salvas().get(0).getLida());

        lista.resume();
        lv = lista(lista.get());
        // Back on the list the unread dot is gone, so resuming reloads rows from storage.
        assertNull(titulo(lv, 0).getCompoundDrawables()[2]);
    }

    @Test
    public void puxarAListaRecarregaEParaOSpinner() {
        NotificacoesActivity activity = Robolectric.setupActivity(NotificacoesActivity.class);
        // Saved after the screen loaded, so only the refresh can make it appear.
        salvar("Chegou depois", "2026-12-15", 0);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshMinhasMensagens);
        swipe.setRefreshing(true);

        activity.onRefresh();

        assertEquals("Chegou depois", titulo(lista(activity), 0).getText().toString());
        // onRefresh also stops the swipe spinner.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void semRedeOuComNotificacoesDesligadasNadaMuda() {
        salvar("Fica", "2026-12-15", 0);
        ListView lista = lista(Robolectric.setupActivity(NotificacoesActivity.class));
        // A null active network makes the screen act as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        lista.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        botao(DialogInterface.BUTTON_POSITIVE);

        // With no network the delete is refused: a dialog stays up, and both storage and the list
        // keep the row.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, salvas().size());
        assertEquals(1, lista.getAdapter().getCount());

        // commit writes synchronously, so the service sees the switch-off before the message
        // arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notificacoes", false).commit();
        Bundle bundle = new Bundle();
        bundle.putString("from", "remetente");
        bundle.putString("gcm.notification.title", "Desligada");
        bundle.putString("gcm.notification.body", "Não deve aparecer");
        Robolectric.buildService(FirebaseCloudMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));

        assertEquals(1, salvas().size());
        // While the preference is false, the message is neither stored nor posted.
        assertEquals(0, shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    private void salvar(String mensagem, String data, int lida) {
        Notificacao notificacao = new Notificacao();
        notificacao.setMensagem(mensagem);
        notificacao.setMensagemLonga("Texto longo");
        notificacao.setData(data);
        notificacao.setLida(lida);
        NotificacaoDAO dao = new NotificacaoDAO(app);
        dao.salvar(notificacao);
        dao.closeDB();
    }

    private List<Notificacao> salvas() {
        NotificacaoDAO dao = new NotificacaoDAO(app);
        List<Notificacao> lista = dao.getListNotificacao("");
        dao.closeDB();
        return lista;
    }

    /**
     * Lays the list out at 480x800 so its row views exist as children; without it, getChildAt
     * would find no rows.
     */
    private static ListView lista(NotificacoesActivity activity) {
        ListView lista = activity.findViewById(R.id.lv_notificacoes);
        lista.measure(0, 0);
        lista.layout(0, 0, 480, 800);
        return lista;
    }

    private static TextView titulo(ListView lista, int linha) {
        return lista.getChildAt(linha).findViewById(R.id.tv_Titulo);
    }

    /**
     * Presses a button on whichever AlertDialog class the screen used, then idles the main looper
     * so work posted by the click runs before the assertions.
     */
    private static void botao(int qual) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(qual).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(qual).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the delete-all item from the toolbar menu so its visibility can be checked.
     */
    private static android.view.MenuItem itemExcluirTodas(NotificacoesActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notificacoes);
    }
}
