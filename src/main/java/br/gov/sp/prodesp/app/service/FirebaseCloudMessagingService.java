/*
 * Receives Firebase Cloud Messaging messages and, when the "notificacoes" preference is on, turns
 * a notification payload into a stored record, a refreshed badge count and a system notification.
 * sendNotification saves through NotificacaoDAO and recounts with a second DAO instance. It then
 * pushes the count to the launcher badge, to private preferences and to a broadcast. Last, it has
 * createNotificationChanel ensure the channel exists before posting, since on Android 8.0 and
 * later a notification posted to a missing channel does not appear.
 */
package br.gov.sp.prodesp.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.gov.sp.prodesp.R;
import br.gov.sp.prodesp.app.activity.NotificacoesActivity;
import br.gov.sp.prodesp.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.app.model.Notificacao;
import br.gov.sp.prodesp.shared.io.IOUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class FirebaseCloudMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FcmDeviceSpecificMsgSer";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so messages are shown until the user turns the setting
        // off; when it is false, messages are only logged.
        boolean notificacoes = prefs.getBoolean("notificacoes", true);

        Log.d(TAG, "Message from server " + remoteMessage.getFrom());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.d(TAG, "Receice notification");
        Map<String, String> data = remoteMessage.getData();
        Log.d("FROM", remoteMessage.getFrom());

        if(notificacoes){
            // A message can carry both a data map and a notification payload, and each part that
            // is present is handed over in its own call.
            if (remoteMessage.getData().size() > 0) {
                sendNotification(null, data);
            }

            if (remoteMessage.getNotification() != null) {
                sendNotification(notification, null);
            }
        }

    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        Log.d(TAG, "sendNotification init");
        // Work here runs only when a notification payload is passed; the data map argument is not
        // read.
        if(notification != null){
            String title = notification.getTitle();
            Log.d(TAG, "Title :" + title);
            String body = notification.getBody();
            Log.d(TAG, "Body :" + body);

            Intent intent = new Intent(this, NotificacoesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP clears any activities above an existing NotificacoesActivity in the task,
            // and FLAG_ONE_SHOT lets the PendingIntent fire a single time.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            String channelId = getString(R.string.default_notification_channel_id);

            Log.d(TAG, "Init save notification");
            NotificacaoDAO dao = new NotificacaoDAO(this);
            Notificacao notificacao = new Notificacao();
            // The record stores today's date in the default locale's date style, with lida and
            // novaNotif both 0, and the title and body in mensagem and mensagemLonga.
            notificacao.setData(DateFormat.getDateInstance().format(new Date()));
            notificacao.setLida(0);
            notificacao.setNovaNotif(0);
            notificacao.setMensagem(title);
            notificacao.setMensagemLonga(body);
            dao.salvar(notificacao);
            dao.closeDB();
            Log.d(TAG, "End save notification");

            Log.d(TAG, "Init badge");
            // The count uses a fresh DAO after the first one has saved and closed, so the new row
            // is already written when the list for argument 0 is read.
            NotificacaoDAO notificacaoDAO = new NotificacaoDAO(this);
            int badge = notificacaoDAO.getListNotificacao(0).size();
            notificacaoDAO.closeDB();
            IOUtils.setBadge(this, badge);
            Log.d(TAG, "End badge");

            Log.d(TAG, "Init save prefs");
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
            editor.putInt(getString(R.string.param_badge), badge);
            // commit writes synchronously, so the badge value is stored before the broadcast below
            // tells listeners to refresh.
            editor.commit();
            Log.d(TAG, "End save prefs");

            sendBroadcast(new Intent(getString(R.string.badge_notification_receiver)));


            Log.d(TAG, "Create notification chanel");
            createNotificationChanel(channelId);
            Log.d(TAG, "End notification chanel");

            Log.d(TAG, "Create notification compat");
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent);
            Log.d(TAG, "End create notification compat");


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Log.d(TAG, "Init notify");
            // The fixed id 0 makes each new notification replace the previous one instead of
            // adding another.
            notificationManager.notify(0, notificationBuilder.build());
            Log.d(TAG, "End notify");
        }



    }

    @SuppressLint("WrongConstant")
    private void createNotificationChanel(String channelId) {
        // NotificationChannel exists only from API 26; on older versions notifications need no
        // channel and this method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Creating a channel whose id already exists keeps the user's changes to its settings,
            // so calling this for every message does no harm.
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

}
