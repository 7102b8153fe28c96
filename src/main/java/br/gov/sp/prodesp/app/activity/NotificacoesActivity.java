/*
 * Shows the logged-in user's notifications from NotificacaoDAO, opens one in
 * DetalheNotificacaoActivity on a tap, and deletes all of them after a confirmation from the menu.
 * carrega reloads the list by the user's CPF and runs from onCreate, onResume and
 * swipe-to-refresh. The empty-list notice llAviso and the first menu item are kept in step with
 * whether any notification exists. The long-press listener and onItemClick share the
 * acionarVisualizacao flag, which decides the list's choice mode and whether swipe-to-refresh is
 * on.
 */
package br.gov.sp.prodesp.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.adapter.NotificacaoAdapter;
import br.gov.sp.prodesp.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.app.model.Notificacao;
import br.gov.sp.prodesp.shared.io.IOUtils;
import br.gov.sp.prodesp.shared.util.Alert;
import br.gov.sp.prodesp.shared.util.UserUtil;

import java.util.List;

public class NotificacoesActivity extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout swipeRefreshMinhasMensagens;
    private ListView lv_notificacoes;
    private LinearLayout llAviso;
    /**
     * Kept from onCreateOptionsMenu so the remove-all handler can hide the remove-all item after
     * deleting; it is null until the menu has been created.
     */
    private Menu mMenu;

    /**
     * Supplies the CPF of the logged-in user for every DAO query; when no user is logged in, an
     * empty string is queried instead.
     */
    private UserUtil userUtil;
    /**
     * Stays true while taps open the detail screen. A long press clears it, so taps only change
     * checks, and unchecking the last checked row sets it back.
     */
    private boolean acionarVisualizacao = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacoes);
        setToolbar();
        // Must be assigned before carrega runs below and before the options menu is built, since
        // both read the logged-in user through it.
        userUtil = new UserUtil(NotificacoesActivity.this);

        lv_notificacoes = findViewById(R.id.lv_notificacoes);
        llAviso = findViewById(R.id.llAviso);
        swipeRefreshMinhasMensagens = findViewById(R.id.swipeRefreshMinhasMensagens);
        swipeRefreshMinhasMensagens.setOnRefreshListener(this);
        lv_notificacoes.setOnItemClickListener(this);
        lv_notificacoes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Swipe-to-refresh is turned off on any long press and turned back on when the
                // last checked row is unchecked.
                swipeRefreshMinhasMensagens.setEnabled(false);
                // Only a long press while taps open the detail changes the choice mode and checks
                // the pressed row. Long presses in multi-choice mode are consumed unchanged.
                if (acionarVisualizacao) {
                    // Clearing the flag makes later taps in onItemClick toggle checks instead of
                    // opening the detail screen.
                    acionarVisualizacao = false;
                    lv_notificacoes.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    lv_notificacoes.setItemChecked(i, true);
                }
                // Returning true consumes the press, so the same gesture is not also delivered to
                // onItemClick.
                return true;
            }
        });
        carrega();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Habilita o botão voltar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_notificacoes, menu);

        mMenu = menu;

        NotificacaoDAO notificacaoDAO = new NotificacaoDAO(this);
        // The list is queried again here rather than taken from the adapter, because the menu can
        // be created before or after carrega has filled the list.
        List<Notificacao> listNotificacao = notificacaoDAO.getListNotificacao(userUtil.getUserLogado() == null ? "" : userUtil.getUserLogado().getCpf());
        notificacaoDAO.closeDB();
        // With nothing to delete, the first menu item is hidden so the remove-all confirmation
        // cannot be opened.
        if (listNotificacao == null || listNotificacao.isEmpty()) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.notificacoes:
                // Both buttons share one listener, which acts only on BUTTON_POSITIVE.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.msg_pergunta_remocao_todas_notificacao))
                        .setPositiveButton(getString(R.string.sim), dialogClickListenerRemoverTodas)
                        .setNegativeButton(getString(R.string.nao), dialogClickListenerRemoverTodas).show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the user's notifications, calls setNovaNotificacao(1) and closes the DAO on every
     * load. The database is closed before the views are touched. On an empty result the notice is
     * shown and the adapter already set is left in place.
     */
    private void carrega(){
        NotificacaoDAO notificacaoDAO = new NotificacaoDAO(this);

        List<Notificacao> listNotificacao = notificacaoDAO.getListNotificacao(userUtil.getUserLogado() == null ? "" : userUtil.getUserLogado().getCpf());
        notificacaoDAO.setNovaNotificacao(1);
        notificacaoDAO.closeDB();


        if(listNotificacao != null && !listNotificacao.isEmpty()) {
            llAviso.setVisibility(View.GONE);
            // A fresh adapter is built on each non-empty load, so the rows always match what was
            // just read.
            NotificacaoAdapter notificacaoAdapter = new NotificacaoAdapter(NotificacoesActivity.this, listNotificacao);
            lv_notificacoes.setAdapter(notificacaoAdapter);
        }else{
            llAviso.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onRefresh() {
        carrega();
        // carrega runs synchronously, so the spinner can be stopped as soon as it returns.
        swipeRefreshMinhasMensagens.setRefreshing(false);
    }

    DialogInterface.OnClickListener dialogClickListenerRemoverTodas = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //BUSCA A LISTA JÁ CARREGADA
                    NotificacaoAdapter mAdapter = (NotificacaoAdapter) lv_notificacoes.getAdapter();
                    if (mAdapter != null && mAdapter.getCount() > 0) {
                        NotificacaoDAO notificacaoDAO = new NotificacaoDAO(NotificacoesActivity.this);
                        // The rows are deleted in the database first, then the adapter's list is
                        // cleared so the screen matches.
                        notificacaoDAO.deleteAll();
                        notificacaoDAO.closeDB();

                        mAdapter.removeAll();

                        IOUtils util = new IOUtils();
                        util.gerarAlertDialog(
                                getString(R.string.title_aviso),
                                getString(R.string.msg_sucesso_remocao_notificacao),
                                NotificacoesActivity.this
                        ).show();
                        llAviso.setVisibility(View.VISIBLE);
                        // Hidden through the saved menu, since onCreateOptionsMenu does not run
                        // again here.
                        mMenu.findItem(R.id.notificacoes).setVisible(false);
                    } else {
                        // Reached when the list shown is empty, for example after an earlier
                        // remove-all.
                        Alert.mostrarDialogSimples(getString(R.string.msg_nenhum_item_notificacao), NotificacoesActivity.this);
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Notificacao notificacao = (Notificacao) parent.getAdapter().getItem(position);
        if (notificacao != null) {
            // False after a long press, and then a tap only checks or unchecks its row.
            if (acionarVisualizacao) {
                Intent intent = new Intent(NotificacoesActivity.this, DetalheNotificacaoActivity.class);
                intent.putExtra(getString(R.string.param_notificacao), notificacao);
                startActivity(intent);
            } else if (lv_notificacoes.getCheckedItemCount() == 0) {
                // With no row left checked, taps open the detail screen again.
                acionarVisualizacao = true;
                lv_notificacoes.setChoiceMode(ListView.CHOICE_MODE_NONE);
                swipeRefreshMinhasMensagens.setEnabled(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list and the unread dots when returning from the detail
        // screen.
        carrega();
    }
}
