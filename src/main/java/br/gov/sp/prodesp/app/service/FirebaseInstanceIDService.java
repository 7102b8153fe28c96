/*
 * When Firebase reports a new instance token, onTokenRefresh calls sendRegistrationToServer, which
 * only writes the current token to the log.
 */
package br.gov.sp.prodesp.app.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        sendRegistrationToServer();
    }

    private void sendRegistrationToServer() {
        Log.d("Token", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
    }

}
