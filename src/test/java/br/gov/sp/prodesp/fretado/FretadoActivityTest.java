/*
 * Robolectric tests of the fretado screens: the lines list with its favourite stars, the line
 * detail, the two itinerary screens (one built from a KML file, one from itinerary data in the
 * database), the hour adapters and ItinerarioFretadoLoader. setUp gives every test the database
 * contents read from stubs/firebase-seed.json. Screens are opened through abrir, and their lists
 * are read only after layout has measured and placed them. Navigation is followed by taking the
 * Intent each screen started from its shadow and building the next activity with it; database
 * values are written with ref and read back with valor.
 */
package br.gov.sp.prodesp.fretado;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.TestSupport;
import br.gov.sp.prodesp.fretado.activity.DetalheLinhaFretadoActivity;
import br.gov.sp.prodesp.fretado.activity.FretadoActivity;
import br.gov.sp.prodesp.fretado.activity.ItinerarioFretadoActivity;
import br.gov.sp.prodesp.fretado.activity.NovoItinerarioFretadoActivity;
import br.gov.sp.prodesp.fretado.adapter.HorarioFretadoAdapter;
import br.gov.sp.prodesp.fretado.adapter.ItinerarioFretadoAdapter;
import br.gov.sp.prodesp.fretado.adapter.NovoHorarioFretadoAdapter;
import br.gov.sp.prodesp.fretado.adapter.NovoItinerarioFretadoAdapter;
import br.gov.sp.prodesp.fretado.model.FretadoLinha;
import br.gov.sp.prodesp.fretado.model.HorarioFretadoEntity;
import br.gov.sp.prodesp.fretado.model.ItinerarioFretadoEntity;
import br.gov.sp.prodesp.fretado.model.ItinerarioFretadoLoader;
import br.gov.sp.prodesp.fretado.model.NovoItinerarioFretadoEntity;
import br.gov.sp.prodesp.fretado.model.NovoViaItinerarioEntity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fretado jobs from the lines screen, against the Firebase stand-in seeded from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class FretadoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
        TestSupport.limparFirebase();
        // The seed file provides the lines, details and itineraries the assertions below expect,
        // such as the Taboão - Sede and Jundiaí - Sede lines.
        FirebaseDatabase.seed(new File("stubs/firebase-seed.json"));
        // logar only needs an Activity instance here, so a bare Activity is built without setup()
        // or any layout.
        TestSupport.logar(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void listaLinhasComFavoritasEAlternaEstrela() {
        // Written before FretadoActivity opens, so the list shows L02, the second row, already
        // starred while L01 is not.
        ref("favoritos/12345/fretado/L02/L02").setValue(true);
        RecyclerView rv = lista(abrir(FretadoActivity.class, null), R.id.rv_linhas);

        View l1 = rv.getChildAt(0), l2 = rv.getChildAt(1);
        assertEquals(Arrays.asList("T", "Taboão - Sede", "Via Rodovia Régis Bittencourt"),
                Arrays.asList(texto(l1, R.id.txtIcone), texto(l1, R.id.tv_nome_linha), texto(l1, R.id.tv_detalhe_linha)));
        assertEquals("Jundiaí - Sede", texto(l2, R.id.tv_nome_linha));
        assertEquals(R.drawable.ic_estrela_off, estrela(l1, R.id.imgFavorito));
        assertEquals(R.drawable.ic_estrela_on, estrela(l2, R.id.imgFavorito));

        // Each click toggles one favourite: L01 goes from off to on and L02 from on to off.
        l1.findViewById(R.id.imgFavorito).performClick();
        l2.findViewById(R.id.imgFavorito).performClick();
        assertEquals(R.drawable.ic_estrela_on, estrela(l1, R.id.imgFavorito));
        // A favourite is stored as true under the line id twice, the same path shape as the one
        // written above.
        assertEquals(true, valor("favoritos/12345/fretado/L01/L01"));
        // The parent L02 node reads null, so unstarring leaves no false value behind.
        assertNull(valor("favoritos/12345/fretado/L02"));
    }

    @Test
    public void detalheMostraLinhaEstrelaVoltaParaListaESemDetalheAvisa() {
        FretadoActivity fretado = abrir(FretadoActivity.class, null);
        DetalheLinhaFretadoActivity detalhe = abrirDetalhe(fretado, 0);

        assertEquals("Taboão - Sede", texto(detalhe, R.id.tv_nome_linha));
        assertEquals("Praça - Anel Viário", texto(detalhe, R.id.tv_embarque));
        assertEquals("2º", texto(detalhe, R.id.tv_ordemFila));
        assertEquals("Grandino", texto(detalhe, R.id.tv_nome_empresa));
        // estrela reads any ImageView's source drawable, here the company's bus image rather than
        // a star.
        assertEquals(R.drawable.fretado_grandino, estrela(detalhe.getWindow().getDecorView(), R.id.iv_fretado_onibus));
        assertEquals(Arrays.asList("06:40", "07:10"), horarios(lista(detalhe, R.id.rv_horarios_1)));
        assertEquals(Arrays.asList("17:30*"), horarios(lista(detalhe, R.id.rv_horarios_2)));
        assertTrue(texto(detalhe, R.id.txtSubTitulo).endsWith("Somente às sextas-feiras"));

        detalhe.findViewById(R.id.iv_favorito).performClick();
        detalhe.finish(); // what Back ends in (Robolectric's onBackPressed skips the override)
        // abrirDetalhe only peeked at this request, so it is still queued and can be taken here
        // with its request code.
        Intent pedido = shadowOf(fretado).getNextStartedActivityForResult().intent;
        // Delivers the detail's result Intent to the list as an OK result; after it the first
        // row's star is on without reopening the list.
        shadowOf(fretado).receiveResult(pedido, Activity.RESULT_OK, shadowOf(detalhe).getResultIntent());
        assertEquals(R.drawable.ic_estrela_on, estrela(lista(fretado, R.id.rv_linhas).getChildAt(0), R.id.imgFavorito));

        // With the L02 detail gone, opening the second row shows the no-details dialog instead of
        // the fields.
        ref("fretado_prodesp/detalheLinhas/L02").removeValue();
        detalhe = abrirDetalhe(fretado, 1);
        assertEquals("Não foram encontrados detalhes para esta linha.", mensagem());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the button's click handling finish before checking that the detail is
        // finishing.
        shadowOf(getMainLooper()).idle();
        assertTrue(detalhe.isFinishing());
    }

    @Test
    public void horarioAbreItinerarioDoKmlEParadaAbreMapa() throws Exception {
        DetalheLinhaFretadoActivity detalhe = abrirDetalhe(abrir(FretadoActivity.class, null), 0);
        RecyclerView horarios = lista(detalhe, R.id.rv_horarios_1);

        // Row 1 of the first hours list is 07:10, as the detail test shows; its itinerary comes
        // from the KML loader.
        horarios.getChildAt(1).performClick();
        Activity itinerario = abrir(NovoItinerarioFretadoActivity.class, shadowOf(detalhe).getNextStartedActivity());
        RecyclerView rv = lista(itinerario, R.id.rv_itinerario);
        assertEquals(2, rv.getChildCount());
        View rua = rv.getChildAt(0), ultima = rv.getChildAt(1);
        assertEquals(Arrays.asList("07:10", "Rua Cesário Dau", "08:05", "Rodovia Régis Bittencourt"), Arrays.asList(
                texto(rua, R.id.txtHorario), texto(rua, R.id.txtEndereco), texto(ultima, R.id.txtHorario), texto(ultima, R.id.txtEndereco)));
        TextView parada = (TextView) ((ViewGroup) rua.findViewById(R.id.llParadas)).getChildAt(0);
        assertEquals("▷ Ponto em frente ao nº 300", parada.getText().toString().trim());
        parada.performClick();
        Intent mapa = shadowOf(itinerario).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mapa.getAction());
        // The map link puts the stop's latitude before its longitude in the q parameter.
        assertEquals("http://maps.google.com/maps?q=-23.6045,-46.7905", mapa.getDataString());
        // outro itinerario com o mesmo numero de ruas substitui as da tela
        ((NovoItinerarioFretadoAdapter) rv.getAdapter()).updateAdapter(
                carregar(pasta("") + pasta(ponto("Rua Augusta", null) + ponto("Av. Paulista", null)) + pasta("")));
        // layout is called again so the rows are rebound to the new data before they are read.
        assertEquals("Rua Augusta", texto(layout(rv).getChildAt(0), R.id.txtEndereco));

        // Row 0 is 06:40, which has no itinerary in the KML, so the activity only shows the
        // message dialog.
        horarios.getChildAt(0).performClick();
        abrir(NovoItinerarioFretadoActivity.class, shadowOf(detalhe).getNextStartedActivity());
        assertEquals("Não foi encontrado itinerário para este horário.", mensagem());
    }

    @Test
    public void horarioAbreItinerarioDoMapaComViasEmOrdemNumerica() {
        // String order would put "12" before "3", but the assertions expect "Rua Cesário Dau"
        // first, so the screen orders vias by numeric key; the path key 0710 is where the 07:10
        // itinerary is read from.
        ref("fretado_prodesp/itinerarios/L01/0710/vias").setValue(JsonParser.parseString(
                "{'12':{'via':'PRODESP','paradas':{'0':'Portaria'}},'3':{'via':'Rua Cesário Dau','paradas':{'0':'Nº 300','1':'Nº 900'}}}"));
        Activity host = abrir(Activity.class, null);
        RecyclerView horarios = new RecyclerView(host);
        horarios.setLayoutManager(new LinearLayoutManager(host));
        horarios.setAdapter(new HorarioFretadoAdapter(host, Arrays.asList(new HorarioFretadoEntity(1, "07:10")),
                new FretadoLinha("L01", "Taboão - Sede")));
        // A list that is not laid out has no children, so layout must run before the row can be
        // clicked.
        layout(horarios).getChildAt(0).performClick();

        RecyclerView rv = lista(abrir(ItinerarioFretadoActivity.class, shadowOf(host).getNextStartedActivity()), R.id.rv_itinerario);
        assertEquals(Arrays.asList("Rua Cesário Dau", "▶ Nº 300", "▶ Nº 900", "PRODESP", "▶ Portaria"), Arrays.asList(
                texto(rv.getChildAt(0), R.id.txtEndereco), parada(rv.getChildAt(0), 0), parada(rv.getChildAt(0), 1),
                texto(rv.getChildAt(1), R.id.txtEndereco), parada(rv.getChildAt(1), 0)));

        // o mesmo numero de vias, com outras ruas e horarios, tambem aparece
        ((ItinerarioFretadoAdapter) rv.getAdapter()).updateAdapter(new Gson().fromJson(JsonParser.parseString(
                "{'horarioPartida':'07:40','vias':{'1':{'via':'Rua Augusta'},'2':{'via':'Av. Paulista'}}}"), ItinerarioFretadoEntity.class));
        // layout rebinds the rows to the new entity, whose 07:40 time and two vias without stops
        // replace the old ones.
        layout(rv);
        assertEquals(Arrays.asList("07:40", "Rua Augusta", "Av. Paulista"), Arrays.asList(texto(rv.getChildAt(0), R.id.txtHorario),
                texto(rv.getChildAt(0), R.id.txtEndereco), texto(rv.getChildAt(1), R.id.txtEndereco)));
    }

    /**
     * Binds one holder first to a time with an embarque and then to one without, in both hour
     * adapters, to check the embarque letter is cleared on reuse.
     */
    @Test
    public void linhaReaproveitadaNaoGuardaALetraDoEmbarque() {
        Activity host = abrir(Activity.class, null);
        HorarioFretadoEntity viaServicos = new HorarioFretadoEntity(1, "06:40");
        viaServicos.setEmbarque("Via de Serviços");
        List<HorarioFretadoEntity> horarios = Arrays.asList(viaServicos, new HorarioFretadoEntity(1, "07:10"));
        FretadoLinha linha = new FretadoLinha("L01", "Taboão - Sede");
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{
                new HorarioFretadoAdapter(host, horarios, linha), new NovoHorarioFretadoAdapter(host, horarios, linha)}) {
            // Parent and view type 0 only serve to create the holder; the same holder is bound
            // twice below, as a RecyclerView does when it recycles a row.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals("V", texto(holder.itemView, R.id.txtEmbarque));
            adapter.onBindViewHolder(holder, 1);
            // A time with no embarque must show an empty letter, not the "V" left from the
            // previous bind.
            assertEquals("", texto(holder.itemView, R.id.txtEmbarque));
        }
    }

    @Test
    public void loaderJuntaRuasPareiaParadasECortaNomes() throws Exception {
        // The three street points reduce to two vias: the first two both give "Rua Augusta" and
        // are merged, and the third is cut at " - " to "Av. Paulista".
        String ruas = pasta(ponto("Rua Augusta, 500", null) + ponto("Rua Augusta", null) + ponto("Av. Paulista - Bela Vista", null));
        String paradas = pasta(ponto("Rua Augusta", "P1") + ponto("Av. Paulista", "P2") + ponto("Rua Augusta", "P3") + ponto("Av. Paulista", "P4"));
        List<NovoViaItinerarioEntity> vias = carregar(pasta("") + ruas + paradas).getVias();

        assertEquals(2, vias.size());
        assertEquals(Arrays.asList("Rua Augusta", "P1"), Arrays.asList(vias.get(0).getVia(), vias.get(0).getParadas2().get(0).getDescricaoAbreviada()));
        // P3 names Rua Augusta after the Av. Paulista stop P2, yet the first via keeps only P1; P4
        // ends up as the second stop of the Av. Paulista via.
        assertEquals(1, vias.get(0).getParadas2().size());
        assertEquals("Av. Paulista", vias.get(1).getVia());
        assertEquals("P4", vias.get(1).getParadas2().get(1).getDescricaoAbreviada());
        // Without the empty first folder getVias() is null, so the folders are taken by their
        // position.
        assertNull(carregar(ruas + paradas).getVias());

        // The street is the text before the first comma: "Rua Augusta, 500 - Consolação" gives
        // "Rua Augusta", and "PRODESP", with no comma, comes back whole.
        assertEquals("Rua Augusta", ItinerarioFretadoLoader.extrairRuaDoEndereco("Rua Augusta, 500 - Consolação"));
        assertEquals("PRODESP", ItinerarioFretadoLoader.extrairRuaDoEndereco("PRODESP"));
        // Not every text before a comma counts as a street: "Bloco 3, Sala 2" gives null.
        assertNull(ItinerarioFretadoLoader.extrairRuaDoEndereco("Bloco 3, Sala 2"));
    }

    /**
     * Wraps the folders in a KML 2.2 Document and parses it from UTF-8 bytes, which keeps accented
     * names such as "Régis" intact.
     */
    private static NovoItinerarioFretadoEntity carregar(String pastas) throws Exception {
        String kml = "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>" + pastas + "</Document></kml>";
        return ItinerarioFretadoLoader.loadKml(new ByteArrayInputStream(kml.getBytes("UTF-8")));
    }

    private static String pasta(String placemarks) {
        return "<Folder>" + placemarks + "</Folder>";
    }

    /**
     * Builds a Placemark with a name, an optional description and a fixed point in KML's
     * longitude, latitude, altitude order, so every point here lies at the same place.
     */
    private static String ponto(String nome, String descricao) {
        return "<Placemark><name>" + nome + "</name>" + (descricao == null ? "" : "<description>" + descricao + "</description>")
                + "<Point><coordinates>-46.6,-23.5,0</coordinates></Point></Placemark>";
    }

    /**
     * Taps a row of the lines list and builds the detail from the Intent the list started for a
     * result; peek leaves that request queued for later checks.
     */
    private static DetalheLinhaFretadoActivity abrirDetalhe(FretadoActivity fretado, int posicao) {
        lista(fretado, R.id.rv_linhas).getChildAt(posicao).performClick();
        Intent intent = shadowOf(fretado).peekNextStartedActivityForResult().intent;
        return abrir(DetalheLinhaFretadoActivity.class, intent);
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs what the activity posted, such as listener callbacks, before the caller reads any view.
     */
    private static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        T activity = Robolectric.buildActivity(classe, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView lista(Activity activity, int id) {
        return layout(activity.findViewById(id));
    }

    /**
     * The height of 4000 pixels is large enough that every row these tests use is created, so
     * getChildAt(i) is the row at adapter position i.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    private static List<String> horarios(RecyclerView rv) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            textos.add(texto(rv.getChildAt(i), R.id.txtHorario));
        }
        return textos;
    }

    private static String parada(View linha, int i) {
        return ((TextView) ((ViewGroup) linha.findViewById(R.id.llParadas)).getChildAt(i)).getText().toString().trim();
    }

    private static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    private static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, to compare with R.drawable
     * values.
     */
    private static int estrela(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String mensagem() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static DatabaseReference ref(String caminho) {
        return FirebaseDatabase.getInstance().getReference(caminho);
    }

    /**
     * The array holds the callback's result because an anonymous class can only capture
     * effectively final locals; idling the main looper delivers the callback, and if onCancelled
     * runs instead the result stays null.
     */
    private static Object valor(String caminho) {
        final Object[] valor = new Object[1];
        ref(caminho).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                valor[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return valor[0];
    }
}
