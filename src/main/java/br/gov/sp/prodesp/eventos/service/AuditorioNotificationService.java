/*
 * Builds and handles the talk-evaluation notification. When started with no action, as the alarm
 * receiver does, it reads today's key under the "palestras" node of the Firebase Realtime
 * Database. It turns each entry into a PalestraEntity, sorts them, and posts one notification for
 * the first; if there are none, it removes the notification. The notification's three buttons send
 * intents back to this same service, with actions that dismiss it, open the snooze screen or open
 * the evaluation screen with the talk. Posting and removal share Constantes.NOTIFICATION_ID, and
 * the talk moves between the steps as a Parcelable extra under CHAVE.
 */
package br.gov.sp.prodesp.eventos.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.activity.SnoozeNotificacaoActivity;
import br.gov.sp.prodesp.eventos.activity.AvaliacaoPalestraActivity;
import br.gov.sp.prodesp.eventos.model.PalestraEntity;
import br.gov.sp.prodesp.shared.Constantes;
import br.gov.sp.prodesp.shared.util.DatesUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AuditorioNotificationService extends IntentService {

    /**
     * Extra key under which issueNotification stores the talk and onHandleIntent reads it back, so
     * both sides must use this same constant.
     */
    private static final String CHAVE = "palestra";

    /**
     * Actions that tell the notification's button taps apart; an intent with no action means a
     * fresh query.
     */
    private static final String ACTION_DISPENSAR = "ACTION_DISPENSAR";
    private static final String ACTION_RESPONDER = "ACTION_RESPONDER";
    private static final String ACTION_ADIAR = "ACTION_ADIAR";

    public AuditorioNotificationService() {
        // Name given to the worker thread on which IntentService runs onHandleIntent, one intent
        // at a time.
        super("br.gov.sp.prodesp");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (TextUtils.isEmpty(intent.getAction())) {
                consultarPalestras();
            } else if (intent.getAction().equals(ACTION_DISPENSAR)) {
                cancelNotification();
            } else {
                if (intent.getAction().equals(ACTION_RESPONDER)) {
                    // The talk was attached to the Responder intent in issueNotification.
                    PalestraEntity palestra = intent.getExtras().getParcelable(CHAVE);
                    Intent it = new Intent(this, AvaliacaoPalestraActivity.class);
                    // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK
                    // starts the screen in a fresh task instead of on top of one already open.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    it.putExtra(CHAVE, palestra);
                    startActivity(it);
                } else if (intent.getAction().equals(ACTION_ADIAR)) {
                    Intent itAdiar = new Intent(this, SnoozeNotificacaoActivity.class);
                    itAdiar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(itAdiar);
                }
                // This runs for Responder, Adiar and any other non-empty action. Button taps don't
                // trigger auto-cancel, so the notification is removed here. The broadcast
                // collapses the notification shade so the opened screen is visible.
                cancelNotification();
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }

    private void consultarPalestras() {
        // Only today's key (yyyyMMdd) is matched, so at most one child is iterated.
        String hoje = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        FirebaseDatabase.getInstance().getReference("palestras").orderByKey().equalTo(hoje).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Filled across every matching child and handed on even when empty, which is how
                // the no-talk case reaches cancelNotification.
                List<PalestraEntity> palestras = new ArrayList<>();

                for (DataSnapshot child : dataSnapshot.getChildren()) {

                    Date data = DatesUtil.parseyyyyMMdd(child.getKey());
                    // isHojeOuPosterior returns true for today or later, so past days are skipped.
                    if (!isHojeOuPosterior(data)) {
                        continue;
                    }

                    String d = child.getKey();
                    // The day's value arrives as a list of maps. Each map is serialized back to
                    // JSON and read by Gson into PalestraEntity, so its field names must match the
                    // stored keys.
                    List<HashMap<String, Object>> lstData = (List<HashMap<String, Object>>) child.getValue();

                    for (HashMap<String, Object> o : lstData) {
                        Gson gson = new Gson();
                        PalestraEntity p = gson.fromJson(gson.toJson(o), PalestraEntity.class);
                        // The entries don't carry their day; it comes from the child key, which is
                        // later joined with the start and end times.
                        p.setData(d);
                        palestras.add(p);
                    }
                    // Uses PalestraEntity's natural ordering, which decides which talk ends up
                    // first and gets notified.
                    Collections.sort(palestras);
                }
                AuditorioNotificationService.this.onTaskCompletePalestras(palestras);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void onTaskCompletePalestras(List<PalestraEntity> palestras) {
        // With no talks for today, any notification still showing from an earlier run is removed.
        if (palestras.size() > 0) {
            // notifica apenas a primeira palestra
            for (PalestraEntity p : palestras) {
                issueNotification(p);
                break;
            }
        } else {
            cancelNotification();
        }
    }

    private void issueNotification(PalestraEntity palestra) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent itDispensar = new Intent(this, AuditorioNotificationService.class);
        itDispensar.setAction(ACTION_DISPENSAR);
        // All three button PendingIntents use request code 0, but their actions differ, so they
        // stay distinct. Responder's FLAG_UPDATE_CURRENT replaces the talk of an earlier run.
        PendingIntent piDispensar = PendingIntent.getService(this, 0, itDispensar, 0);

        Intent itResponder = new Intent(this, AuditorioNotificationService.class);
        itResponder.setAction(ACTION_RESPONDER);
        itResponder.putExtra(CHAVE, palestra);
        PendingIntent piResponder = PendingIntent.getService(this, 0, itResponder, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent itAdiar = new Intent(this, AuditorioNotificationService.class);
        itAdiar.setAction(ACTION_ADIAR);
        PendingIntent piAdiar = PendingIntent.getService(this, 0, itAdiar, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Questionário de avaliação")
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Gostaria de responder ao questionário de avaliação do evento '" + palestra.getTitulo() + "'?"))
                .addAction(R.drawable.ic_status_close, "Dispensar", piDispensar)
                .addAction(R.drawable.ic_status_snooze, "Adiar", piAdiar)
                .addAction(R.drawable.ic_status_answer, "Responder", piResponder);

        // Tapping the notification body opens the evaluation screen directly, without a round trip
        // through this service, and setAutoCancel then removes the notification.
        Intent mIntent = new Intent(this, AvaliacaoPalestraActivity.class);
        mIntent.setAction(ACTION_RESPONDER);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra(CHAVE, palestra);

        // An activity PendingIntent is kept apart from the service ones, even though it shares
        // request code 0. FLAG_UPDATE_CURRENT refreshes the talk extra on each post.
        PendingIntent mResultIntent = PendingIntent.getActivity(this,
                0,
                mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        builder.setContentIntent(mResultIntent);
        // NOTIFICATION_ID is shared with cancelNotification; each call replaces the previous notification.
        notificationManager.notify(Constantes.NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancelling an ID that is not showing does nothing, so this can be called in any state.
        notificationManager.cancel(Constantes.NOTIFICATION_ID);
    }

    private boolean isEventoEmAndamento(PalestraEntity palestra) {
        Date dtInicio = DatesUtil.parseyyyyMMddHHmm(palestra.getData() + " " + palestra.getHoraInicio());
        Date dtFim = DatesUtil.parseyyyyMMddHHmm(palestra.getData() + " " + palestra.getHoraTermino());
        Date agora = new Date();
        return agora.after(dtInicio) && agora.before(dtFim);
    }

    // true quando a data e hoje ou posterior
    private boolean isHojeOuPosterior(Date date) {
        // Here "today" is the current time with only the hour and minute zeroed, so the seconds
        // and milliseconds remain; at 14:37:42 it becomes 00:00:42. A talk date at midnight is
        // moved to 00:01 of its own day. For today's date, 00:01 is after 00:00:42, so the result
        // is true; yesterday's 00:01 is before it, so the result is false. Setting the minute to 1
        // is what keeps today from losing to those leftover seconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        Date today = c.getTime();

        c.setTime(date);
        c.set(Calendar.MINUTE, 1);
        Date dataPalestra = c.getTime();

        return dataPalestra.after(today);
    }
}
