/*
 * Walks the Eventos screens without seeding any data: both tabs of EventosActivity, enrolment and
 * cancellation through the confirmation dialog and the final screens, and rating an event from its
 * detail. Each step opens the activity that the previous one started, using the queue of started
 * intents, and confirms dialogs through their positive button. The enrolment state is checked on
 * every new DetalheEventoActivity through the cancel menu item and the enrol section.
 */
package br.gov.sp.prodesp.eventos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.eventos.activity.AvaliacaoPalestraTestActivity;
import br.gov.sp.prodesp.eventos.activity.AvaliarEventoActivity;
import br.gov.sp.prodesp.eventos.activity.DetalheEventoActivity;
import br.gov.sp.prodesp.eventos.activity.EventosActivity;
import br.gov.sp.prodesp.eventos.activity.FinalizaAvaliarEventoActivity;
import br.gov.sp.prodesp.eventos.activity.FinalizarCancelamentoEventoActivity;
import br.gov.sp.prodesp.eventos.activity.FinalizarInscricaoEventosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Eventos screen: both tabs, enrol and cancel through the confirmation screens, rating an event. */
@RunWith(RobolectricTestRunner.class)
public class EventosTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off the queue, so the calls must follow the order in which the
     * screens were started.
     */
    private static <T extends Activity> T abrir(Class<T> classe) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(classe, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The latest dialog is the confirmation shown by the last click and is expected to be a
     * support AlertDialog. The idle lets whatever the positive button posts run before the next
     * step.
     */
    private static void confirmar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The action buttons are expected to be view groups whose second child holds the label, with
     * the first child presumably being an icon.
     */
    private static String texto(View botao) {
        return ((TextView) ((ViewGroup) botao).getChildAt(1)).getText().toString();
    }

    /**
     * The cancel item is expected to be visible only while the user is enrolled in the event.
     */
    private static boolean cancelarVisivel(Activity detalhe) {
        return ((Toolbar) detalhe.findViewById(R.id.toolbar)).getMenu().findItem(R.id.cancelar).isVisible();
    }

    @Test
    public void abasInscricaoECancelamento() {
        EventosActivity eventos = Robolectric.setupActivity(EventosActivity.class);
        idle();
        TabLayout abas = eventos.findViewById(R.id.tabLayout);
        assertEquals("Todos", abas.getTabAt(0).getText());
        assertEquals("Meus", abas.getTabAt(1).getText());
        ListView meus = eventos.findViewById(R.id.lv_meus_eventos);
        assertEquals(2, meus.getAdapter().getCount());
        ListView todos = eventos.findViewById(R.id.lv_todos_eventos);
        assertEquals(2, todos.getAdapter().getCount());
        assertEquals("JUNHO", ((TextView) todos.getChildAt(0).findViewById(R.id.tvMes)).getText().toString());
        todos.performItemClick(todos.getChildAt(0), 0, 0);

        DetalheEventoActivity detalhe = abrir(DetalheEventoActivity.class);
        assertFalse(cancelarVisivel(detalhe));
        // The first child of llFazerInscricao is the enrol button.
        View inscrever = ((ViewGroup) detalhe.findViewById(R.id.llFazerInscricao)).getChildAt(0);
        assertEquals("Fazer inscrição", texto(inscrever));
        inscrever.performClick();
        confirmar();
        // The OK button on the final screen starts a new DetalheEventoActivity, which is expected
        // to reflect the enrolment.
        abrir(FinalizarInscricaoEventosActivity.class).findViewById(R.id.btnOk).performClick();

        DetalheEventoActivity inscrito = abrir(DetalheEventoActivity.class);
        // Once enrolled, the enrol section is hidden and cancellation is offered from the menu.
        assertEquals(View.GONE, inscrito.findViewById(R.id.llFazerInscricao).getVisibility());
        assertTrue(cancelarVisivel(inscrito));
        shadowOf(inscrito).clickMenuItem(R.id.cancelar);
        confirmar();
        abrir(FinalizarCancelamentoEventoActivity.class).findViewById(R.id.btnOk).performClick();

        DetalheEventoActivity cancelado = abrir(DetalheEventoActivity.class);
        assertFalse(cancelarVisivel(cancelado));
        // After cancelling, the state goes back to how it was before enrolment.
        assertEquals(View.VISIBLE, cancelado.findViewById(R.id.llFazerInscricao).getVisibility());
    }

    @Test
    public void avaliarEvento() {
        // PARAM_INSCRICAO true opens the detail as an enrolled event, which is where the rating
        // button is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalheEventoActivity.class).putExtra("PARAM_INSCRICAO", true);
        DetalheEventoActivity detalhe = Robolectric.buildActivity(DetalheEventoActivity.class, intent).setup().get();
        ViewGroup botoes = detalhe.findViewById(R.id.llBotoes);
        // The third button is read only after the first one is clicked.
        botoes.getChildAt(0).performClick();
        assertEquals("Avaliar evento", texto(botoes.getChildAt(2)));
        botoes.getChildAt(2).performClick();

        AvaliarEventoActivity avaliar = abrir(AvaliarEventoActivity.class);
        for (int id : new int[]{R.id.spnExpectativas, R.id.spnReunicao, R.id.spnAbordado, R.id.spnAtividades, R.id.spnOrganizacao}) {
            Spinner spinner = avaliar.findViewById(id);
            // Every criterion offers the grades 1 to 10 as strings, in ascending order.
            assertEquals(10, spinner.getCount());
            assertEquals("1", spinner.getItemAtPosition(0));
            assertEquals("10", spinner.getItemAtPosition(9));
        }
        ((TextView) avaliar.findViewById(R.id.edtComentario)).setText("Ótimo");
        // The counter shows characters typed out of 500: "Ótimo" has 5.
        assertEquals("5/500", ((TextView) avaliar.findViewById(R.id.tvComentario)).getText().toString());
        // Sending the rating finishes this screen and starts FinalizaAvaliarEventoActivity.
        avaliar.findViewById(R.id.btnAvaliar).performClick();
        assertTrue(avaliar.isFinishing());

        FinalizaAvaliarEventoActivity fim = abrir(FinalizaAvaliarEventoActivity.class);
        fim.findViewById(R.id.btnOk).performClick();
        assertTrue(fim.isFinishing());

        // AvaliacaoPalestraTestActivity is expected to stay open after setup.
        assertFalse(Robolectric.setupActivity(AvaliacaoPalestraTestActivity.class).isFinishing());
    }
}
