package br.gov.sp.prodesp.app.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import br.gov.sp.prodesp.eventos.service.AuditorioAlarmReceiver;
import br.gov.sp.prodesp.shared.Constantes;

/**
 * Shows a dialog that cannot be dismissed by back or outside taps. On Ok it schedules a single
 * broadcast to AuditorioAlarmReceiver and then closes.
 */
public class SnoozeNotificacaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Cria um alert dialog
        new AlertDialog.Builder(this)
                .setMessage( "Notificação adiada por 1 minutos." )
                .setTitle( "Adiar" )
                .setCancelable( false )
                // Informo o que deve ser feito assim q o usuário clicar no botão 'Ok'
                .setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        Intent notificationIntent = new Intent(SnoozeNotificacaoActivity.this, AuditorioAlarmReceiver.class);


                        // With request code 0 and no extras, each snooze yields the same
                        // PendingIntent. AlarmManager.set then replaces any pending alarm instead
                        // of adding one. The delay is SNOOZE_DURATION_MILLISECONDS on the elapsed
                        // clock, which counts sleep and wakes the device.
                        PendingIntent broadcast = PendingIntent.getBroadcast(SnoozeNotificacaoActivity.this, 0, notificationIntent, 0);

                        //Define o tempo de clicar em adiar
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + Constantes.SNOOZE_DURATION_MILLISECONDS, broadcast);

                        finish();
                    }
                } ).show();

    }

}
