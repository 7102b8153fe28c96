/*
 * Checks the home screen. Each of the six cards in its RecyclerView starts its own screen, in a
 * fixed order. Opening the home schedules exactly one daily repeating alarm aimed at
 * AuditorioAlarmReceiver. Confirming the snooze screen replaces that alarm with an
 * elapsed-realtime wakeup alarm. Both tests read results from Robolectric shadows rather than real
 * system services.
 */
package br.gov.sp.prodesp.app;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.activity.HomeActivity;
import br.gov.sp.prodesp.app.activity.NotificacoesActivity;
import br.gov.sp.prodesp.app.activity.SnoozeNotificacaoActivity;
import br.gov.sp.prodesp.cardapio.activity.CardapioActivity;
import br.gov.sp.prodesp.eventos.activity.AuditorioProdespActivity;
import br.gov.sp.prodesp.eventos.activity.EventosActivity;
import br.gov.sp.prodesp.eventos.service.AuditorioAlarmReceiver;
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
        // Robolectric does not lay the list out by itself, so measure and layout are called by
        // hand; the 4000-pixel height leaves room for every card to be bound as a child.
        cartoes.measure(0, 0);
        cartoes.layout(0, 0, 480, 4000);
        Class<?>[] telas = {CardapioActivity.class, FeriasActivity.class, AuditorioProdespActivity.class,
                EventosActivity.class, FretadoActivity.class, NotificacoesActivity.class};

        // The card count must match the array, so adding a card without adding its target class
        // here fails this line.
        assertEquals(telas.length, cartoes.getChildCount());
        for (int i = 0; i < telas.length; i++) {
            cartoes.getChildAt(i).performClick();
            // getNextStartedActivity consumes the intent, so each click is compared against the
            // one it just started.
            assertEquals(telas[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeArmaOLembreteDoAuditorioEOAdiarSubstituiOAlarme() {
        Robolectric.setupActivity(HomeActivity.class);
        ShadowAlarmManager alarmes = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // One scheduled alarm shows the home registered the auditorium reminder exactly once.
        assertEquals(1, alarmes.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarme = alarmes.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.getIntervalMs());
        assertEquals(AuditorioAlarmReceiver.class.getName(), shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName());

        Robolectric.setupActivity(SnoozeNotificacaoActivity.class);
        // The confirm button's handler runs when clicked; idling the looper then runs any work it
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at one while the type changes, so the snooze alarm takes the place of
        // the daily one rather than adding a second.
        assertEquals(1, alarmes.getScheduledAlarms().size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmes.getNextScheduledAlarm().getType());
    }
}
