package br.gov.sp.prodesp.app;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.activity.HomeActivity;
import br.gov.sp.prodesp.app.activity.NotificacoesActivity;
import br.gov.sp.prodesp.cardapio.activity.CardapioActivity;
import br.gov.sp.prodesp.eventos.activity.AuditorioProdespActivity;
import br.gov.sp.prodesp.eventos.activity.EventosActivity;
import br.gov.sp.prodesp.ferias.activity.FeriasActivity;
import br.gov.sp.prodesp.fretado.activity.FretadoActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void cadaCartaoAbreSuaTela() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView cartoes = activity.findViewById(R.id.recycler_view);
        cartoes.measure(0, 0);
        cartoes.layout(0, 0, 480, 4000);
        Class<?>[] telas = {CardapioActivity.class, FeriasActivity.class, AuditorioProdespActivity.class,
                EventosActivity.class, FretadoActivity.class, NotificacoesActivity.class};

        assertEquals(telas.length, cartoes.getChildCount());
        for (int i = 0; i < telas.length; i++) {
            cartoes.getChildAt(i).performClick();
            assertEquals(telas[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
