package br.gov.sp.prodesp.app;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.activity.NotificacoesActivity;
import br.gov.sp.prodesp.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.app.model.Notificacao;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificacoesActivityTest {

    @Test
    public void notificacaoSalvaApareceNaLista() {
        Notificacao notificacao = new Notificacao();
        notificacao.setMensagem("Reunião às 10h");
        notificacao.setData("2026-12-15");
        NotificacaoDAO dao = new NotificacaoDAO(RuntimeEnvironment.getApplication());
        dao.salvar(notificacao);
        dao.closeDB();

        NotificacoesActivity activity = Robolectric.setupActivity(NotificacoesActivity.class);
        ListView lista = activity.findViewById(R.id.lv_notificacoes);
        lista.measure(0, 0);
        lista.layout(0, 0, 480, 800);

        assertEquals(1, lista.getAdapter().getCount());
        TextView titulo = lista.getChildAt(0).findViewById(R.id.tv_Titulo);
        assertEquals("Reunião às 10h", titulo.getText().toString());
    }
}
