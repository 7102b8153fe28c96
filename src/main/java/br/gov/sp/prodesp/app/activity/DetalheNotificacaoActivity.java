package br.gov.sp.prodesp.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.app.model.Notificacao;

/**
 * Mostra uma notificacao recebida: o titulo (mensagem), a data e o texto completo
 * (mensagemLonga). Ao abrir, a notificacao e gravada como lida. A notificacao vem como Serializable no extra de chave R.string.param_notificacao,
 * enviado pela NotificacoesActivity; sem ele a tela fecha.
 */
public class DetalheNotificacaoActivity extends AppCompatActivity {

    private TextView tvTitulo;
    private TextView tvData;
    private TextView tvMensagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_notificacao);
        setToolbar();

        tvTitulo = findViewById(R.id.tvTituloNotificacao);
        tvData = findViewById(R.id.tvDataNotificacao);
        tvMensagem = findViewById(R.id.tvMensagemNotificacao);

        Notificacao notificacao = (Notificacao) getIntent().getSerializableExtra(getString(R.string.param_notificacao));
        if (notificacao == null) {
            finish();
            return;
        }

        carrega(notificacao);
        marcarComoLida(notificacao);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Habilita o botão voltar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void carrega(Notificacao notificacao) {
        tvTitulo.setText(notificacao.getMensagem());
        tvData.setText(notificacao.getData());
        tvMensagem.setText(notificacao.getMensagemLonga());
    }

    /**
     * Grava lida = 1 (o DAO atualiza pelo id). Uma
     * notificacao ja lida, ou sem id (nao gravada), nao e gravada de novo: sem id o DAO inseriria
     * uma copia.
     */
    private void marcarComoLida(Notificacao notificacao) {
        if (notificacao.getLida() == 1 || notificacao.getId() == null) {
            return;
        }

        notificacao.setLida(1);

        NotificacaoDAO notificacaoDAO = new NotificacaoDAO(this);
        notificacaoDAO.salvar(notificacao);
        notificacaoDAO.closeDB();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
