package br.gov.sp.prodesp.eventos.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Inicia o servico de notificacao ao receber o alarme
 */

public class AuditorioAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Intent has no action, so the service takes the query branch and may issue a
        // notification.
        Intent intentService = new Intent(context, AuditorioNotificationService.class);
        context.startService(intentService);
    }
}
