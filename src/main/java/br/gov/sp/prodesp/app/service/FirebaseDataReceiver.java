/*
 * Handles a broadcast whose extras carry Firebase notification fields, saving the title and body
 * as a record and updating the badge count. It reads the extras, stores through one NotificacaoDAO
 * and recounts through a second. It then pushes the count to the launcher badge and to private
 * preferences under the literal key "BADGE". Unlike the messaging service, it posts no
 * notification and sends no broadcast.
 */
package br.gov.sp.prodesp.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import br.gov.sp.prodesp.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.app.model.Notificacao;
import br.gov.sp.prodesp.shared.io.IOUtils;

import java.text.DateFormat;
import java.util.Date;

public class FirebaseDataReceiver extends BroadcastReceiver {

    private final String TAG = "FirebaseDataReceiver";

    private String title;
    private String body;
    private Object value;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "I'm in!!!");
        if (intent.getExtras() != null){

            // Keys are matched ignoring case, and a missing key leaves title or body with whatever
            // the field already held, which is null on a new instance.
            for (String key : intent.getExtras().keySet()) {
                value = intent.getExtras().get(key);

                if(key.equalsIgnoreCase("gcm.notification.title")){
                    title = value.toString();
                }

                if(key.equalsIgnoreCase("gcm.notification.body")){
                    body = value.toString();
                }

            }

            Log.d(TAG, "Title :" + title);
            Log.d(TAG, "Body :" + body);

            NotificacaoDAO dao = new NotificacaoDAO(context);
            Notificacao notificacao = new Notificacao();
            notificacao.setData(DateFormat.getDateInstance().format(new Date()));
            notificacao.setLida(0);
            notificacao.setMensagem(title);
            notificacao.setMensagemLonga(body);
            notificacao.setNovaNotif(0);
            dao.salvar(notificacao);
            dao.closeDB();

            NotificacaoDAO notificacaoDAO = new NotificacaoDAO(context);
            int badge = notificacaoDAO.getListNotificacao(0).size();
            notificacaoDAO.closeDB();

            IOUtils.setBadge(context, badge);

            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putInt("BADGE", badge);
            editor.commit();
        }

    }
}
