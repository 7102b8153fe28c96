/*
 * Tests the menu screen, whose day's menu comes from the local API server and whose ratings live
 * in the Firebase database tree. setUp writes a menu for today and one for a fixed past day, each
 * field reading a prefix plus the field name. tearDown removes both and takes today off
 * semCardapio, so no data lingers on the shared server. Tests open the screen logged in through
 * abrir, pick days through the date picker fragment with escolher, and wait for background loads.
 */
package br.gov.sp.prodesp.cardapio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.TestSupport;
import br.gov.sp.prodesp.cardapio.activity.AvaliarCardapioActivity;
import br.gov.sp.prodesp.cardapio.activity.CardapioActivity;
import br.gov.sp.prodesp.cardapio.activity.FinalizarAvaliacaoCartapioActivity;
import br.gov.sp.prodesp.cardapio.fragments.RefeicaoKiloFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardapioActivityTest {

    /**
     * Field names in the menu JSON; IDS holds the matching TextView at each index, so both arrays
     * must keep the same order.
     */
    private static final String[] CAMPOS = {"verduras", "saladaElaborada", "molhos", "guarnicao", "gelatina",
            "doces", "pratoOpcao", "pratoPrincipal", "frutas", "sopas", "acompanhamento"};
    private static final int[] IDS = {R.id.txtVerduras, R.id.txtSalElaborada, R.id.txtMolho, R.id.txtGuarnicao,
            R.id.txtGelatina, R.id.txtDoces, R.id.txtOpcao, R.id.txtPrincipal, R.id.txtFrutas, R.id.txtSopa,
            R.id.txtAcompanhamento};
    /**
     * Days written to the server by setUp, today first; tearDown and the no-menu test rely on
     * index 0 being today.
     */
    private final List<String> dias = new ArrayList<>();
    private final Date hoje = new Date();
    /**
     * Today in the dd/MM/yyyy form the screen shows, used to tell when the first load has
     * finished.
     */
    private final String hojeBr = new SimpleDateFormat("dd/MM/yyyy").format(hoje);
    private CardapioActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
        TestSupport.limparFirebase();
        // The server keys menus by yyyy-MM-dd; with the prefix "hoje ", the principal dish reads
        // "hoje pratoPrincipal".
        putCardapio(new SimpleDateFormat("yyyy-MM-dd").format(hoje), "hoje ");
        putCardapio("2024-05-07", "dia ");
    }

    @After
    public void tearDown() throws Exception {
        // The server's data lives for the whole JVM, so every day added here is removed again.
        for (String dia : dias) TestSupport.api().getData().getAsJsonObject("cardapios").remove(dia);
        semCardapio().remove(new JsonPrimitive(dias.get(0)));
    }

    @Test
    public void aberturaCarregaCardapioDeHoje() throws Exception {
        abrir();
        for (int i = 0; i < IDS.length; i++) assertEquals("hoje " + CAMPOS[i], texto(IDS[i]));
    }

    @Test
    public void calendarioDataEIconeAbremSeletorQueCarregaODia() throws Exception {
        abrir();
        // null stands for the toolbar menu entry, which has no view to click; each of the three
        // ways must open the picker, which is then dismissed.
        View[] aberturas = {null, a.findViewById(R.id.imgCalendario), a.findViewById(R.id.tvCardapioData)};
        for (View v : aberturas) {
            if (v == null) menuCalendario(); else v.performClick();
            ((DialogFragment) seletor()).dismiss();
        }
        aberturas[1].performClick();
        escolher(2024, Calendar.MAY, 7);
        // The shown date changes once the chosen day's menu has loaded.
        TestSupport.aguardar(() -> texto(R.id.tvCardapioData).equals("07/05/2024"));
        assertEquals("dia pratoPrincipal", texto(R.id.txtPrincipal));
    }

    @Test
    public void notaGuardadaEscondeFabEDiaSemNotaMostra() throws Exception {
        // The rating path is year/month/day followed by the registration number that logar stores.
        FirebaseDatabase.getInstance().getReference("avaliacao_cardapio/" + caminhoHoje() + "/12345/nota").setValue(4);
        abrir();
        TestSupport.aguardar(() -> texto(R.id.tvNota).equals("4"));
        // A stored rating hides the rate button.
        assertEquals(View.GONE, a.findViewById(R.id.fab).getVisibility());
        menuCalendario();
        escolher(2024, Calendar.MAY, 7);
        // On a day without a rating the button comes back and the score is hidden.
        TestSupport.aguardar(() -> a.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.tvNota).getVisibility());
    }

    @Test
    public void avaliarGravaAbreSucessoEMostraNota() throws Exception {
        abrir();
        AvaliarCardapioActivity av = avaliar();
        ((RatingBar) av.findViewById(R.id.ratingBar)).setRating(4);
        // Each item button selects one item, so two taps give two stored items.
        av.findViewById(R.id.btnPrincipal).performClick();
        av.findViewById(R.id.btnSalada).performClick();
        ((TextView) av.findViewById(R.id.edtComentario)).setText("Muito bom");
        // The counter shows typed length over the 300-character limit: "Muito bom" is 9
        // characters.
        assertEquals("9/300", ((TextView) av.findViewById(R.id.tvComentario)).getText().toString());
        av.findViewById(R.id.btnAvaliar).performClick();

        DataSnapshot s = ler("avaliacao_cardapio/" + caminhoHoje() + "/12345");
        assertEquals("Muito bom", s.child("comentario").getValue());
        assertEquals(4L, s.child("nota").getValue());
        // Items are keyed by a code per item: 002 for the principal dish and 007 for the salad.
        assertEquals("Prato principal", s.child("itens/002/descricao").getValue());
        assertEquals("Salada", s.child("itens/007/descricao").getValue());
        assertEquals(2, ((java.util.Map<?, ?>) s.child("itens").getValue()).size());

        Intent fim = shadowOf(av).getNextStartedActivity();
        assertEquals(FinalizarAvaliacaoCartapioActivity.class.getName(), fim.getComponent().getClassName());
        assertTrue(av.isFinishing());
        Activity sucesso = Robolectric.buildActivity(FinalizarAvaliacaoCartapioActivity.class, fim).setup().get();
        sucesso.findViewById(R.id.btnOk).performClick();
        assertTrue(sucesso.isFinishing());

        // Delivers a result to the menu screen as if the rating screen had closed, which makes it
        // load today's rating again.
        shadowOf(a).receiveResult(av.getIntent(), Activity.RESULT_CANCELED, null);
        TestSupport.aguardar(() -> texto(R.id.tvNota).equals("4"));
        assertEquals(View.GONE, a.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void abaKiloRecusaDiaFuturoEGuardaDiaPassado() throws Exception {
        abrir();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling lets the tab switch finish showing the fragment's views.
        idle();
        TextView emBreve = a.findViewById(R.id.tvEmBreve);
        assertTrue(emBreve.isShown());
        assertEquals("Em breve", emBreve.getText().toString());
        RefeicaoKiloFragment kilo = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof RefeicaoKiloFragment) kilo = (RefeicaoKiloFragment) f;
        }
        menuCalendario();
        // Any day in the following year lies in the future, so the tab shows a warning and leaves
        // dataAtual empty.
        escolher(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        assertEquals("Data superior a data Atual", mensagem());
        assertEquals("", kilo.dataAtual);
        menuCalendario();
        escolher(2024, Calendar.MAY, 7);
        // A past day is kept in yyyy-MM-dd form.
        assertEquals("2024-05-07", kilo.dataAtual);
    }

    @Test
    public void diaSemCardapioEAvisosDaAvaliacao() throws Exception {
        // Listing today in semCardapio makes the server report no menu for it.
        semCardapio().add(dias.get(0));
        ActivityController<CardapioActivity> c = Robolectric.buildActivity(CardapioActivity.class);
        TestSupport.logar(c.get());
        a = c.setup().get();
        String[] p = dias.get(0).split("-");
        // The expected message spells the day as dd/MM/yyyy from the yyyy-MM-dd key, taking parts
        // 2, 1 and 0.
        TestSupport.aguardar(() -> ("Não há cardápio cadastrado para " + p[2] + "/" + p[1] + "/" + p[0] + ".").equals(mensagem()));
        for (int id : new int[]{R.id.fab, R.id.tv_Desc_Avaliar, R.id.tvAvaliacao, R.id.imgNota, R.id.tvNota}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }

        // Today's menu is available again before today is picked, so the rating flow can run.
        semCardapio().remove(new JsonPrimitive(dias.get(0)));
        menuCalendario();
        Calendar dia = Calendar.getInstance();
        escolher(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        AvaliarCardapioActivity av = avaliar();
        av.findViewById(R.id.btnAvaliar).performClick();
        // The score is checked before the items: no score gives the first warning, and score 3
        // with no item gives the second.
        assertEquals("Por favor, selecione uma nota.", mensagem());
        ((RatingBar) av.findViewById(R.id.ratingBar)).setRating(3);
        av.findViewById(R.id.btnAvaliar).performClick();
        assertEquals("Por favor, selecione um item.", mensagem());
        // Neither failed attempt wrote to the database or opened the success screen.
        assertNull(ler("avaliacao_cardapio").getValue());
        assertNull(shadowOf(av).getNextStartedActivity());
    }

    private static JsonArray semCardapio() throws Exception {
        return TestSupport.api().getData().getAsJsonArray("semCardapio");
    }

    /**
     * logar runs on the built but not yet created activity, so the session is in place before
     * onCreate.
     */
    private void abrir() throws Exception {
        ActivityController<CardapioActivity> c = Robolectric.buildActivity(CardapioActivity.class);
        TestSupport.logar(c.get());
        a = c.setup().get();
        TestSupport.aguardar(() -> texto(R.id.tvCardapioData).equals(hojeBr));
    }

    private AvaliarCardapioActivity avaliar() throws Exception {
        // The rate button shows only after the day's rating has been checked, so the click waits
        // for it.
        TestSupport.aguardar(() -> a.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.fab).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The rating screen receives today's date in the PARAM_DATA extra.
        assertEquals(hojeBr, i.getStringExtra("PARAM_DATA"));
        return Robolectric.buildActivity(AvaliarCardapioActivity.class, i).setup().get();
    }

    private void putCardapio(String dia, String prefixo) throws Exception {
        JsonObject c = new JsonObject();
        for (String campo : CAMPOS) c.addProperty(campo, prefixo + campo);
        // The day is also recorded so tearDown removes it.
        TestSupport.api().putCardapio(dia, c);
        dias.add(dia);
    }

    private String caminhoHoje() {
        return new SimpleDateFormat("yyyy/MM/dd").format(hoje);
    }

    private void menuCalendario() {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_calendario, 0);
    }

    /**
     * Idling first commits a just-requested fragment transaction before the lookup by tag.
     */
    private Fragment seletor() {
        idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("datePicker");
        assertNotNull(f);
        return f;
    }

    private void escolher(int ano, int mes, int dia) {
        // Sets the date on the picker and presses OK as a user would; idling then runs the
        // screen's date callback.
        DatePickerDialog d = (DatePickerDialog) ((DialogFragment) seletor()).getDialog();
        d.getDatePicker().updateDate(ano, mes, dia);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String texto(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message text of the latest dialog, or null if it has no standard message view.
     */
    private static String mensagem() {
        TextView t = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Reads a path once through a one-shot listener. The array lets the callback hand back the
     * snapshot, and the wait idles the looper until it arrives. A cancellation leaves it null, so
     * the wait times out.
     */
    private static DataSnapshot ler(String caminho) throws Exception {
        DataSnapshot[] s = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(caminho).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { s[0] = snapshot; }
            public void onCancelled(DatabaseError error) { }
        });
        TestSupport.aguardar(() -> s[0] != null);
        return s[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
