package br.gov.sp.prodesp.app.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.adapter.HomeOpcoesAdapter;
import br.gov.sp.prodesp.app.model.Aplicativo;
import br.gov.sp.prodesp.cardapio.activity.CardapioActivity;
import br.gov.sp.prodesp.eventos.activity.AuditorioProdespActivity;
import br.gov.sp.prodesp.eventos.activity.EventosActivity;
import br.gov.sp.prodesp.eventos.service.AuditorioAlarmReceiver;
import br.gov.sp.prodesp.ferias.activity.FeriasActivity;
import br.gov.sp.prodesp.fretado.activity.FretadoActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Tela inicial apos o login: um cartao por area do app.
 */
public class HomeActivity extends AppCompatActivity {

    private static final Class<?>[] TELAS = {CardapioActivity.class, FeriasActivity.class,
            AuditorioProdespActivity.class, EventosActivity.class, FretadoActivity.class, NotificacoesActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar(findViewById(R.id.toolbar));

        // Lembrete de avaliacao do auditorio: uma vez por dia, com o mesmo PendingIntent do adiar
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent lembrete = PendingIntent.getBroadcast(this, 0, new Intent(this, AuditorioAlarmReceiver.class), 0);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, lembrete);

        List<Aplicativo> aplicativos = Arrays.asList(
                new Aplicativo("Cardápio", "Refeições do dia", R.drawable.ic_avaliar_off, R.drawable.bg_linear),
                new Aplicativo("Férias", "Aviso de férias", R.drawable.ic_calendar_check, R.drawable.bg_linear),
                new Aplicativo("Auditório", "Palestras", R.drawable.ic_status_answer, R.drawable.bg_linear),
                new Aplicativo("Eventos", "Inscrições", R.drawable.borderbutton_detalhe_evento, R.drawable.bg_linear),
                new Aplicativo("Fretado", "Linhas e itinerários", R.drawable.fretado_grandino, R.drawable.bg_linear),
                new Aplicativo("Notificações", "Mensagens recebidas", R.drawable.background_ponto_notificacoes, R.drawable.bg_linear));

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HomeOpcoesAdapter(this, aplicativos));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int posicao = recyclerView.getChildAdapterPosition(v);
                        startActivity(new Intent(HomeActivity.this, TELAS[posicao]));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }
}
