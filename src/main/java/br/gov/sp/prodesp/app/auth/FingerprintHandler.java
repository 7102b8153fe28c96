/*
 * Bridges the platform fingerprint sensor to a FingerprintView. startAuth begins a sensor session
 * with a new CancellationSignal and registers this object as the callback. The framework then
 * calls back here, and each result is passed unchanged to the view. stopAuth cancels the session
 * through the stored signal, so it only has an effect after startAuth has run.
 */
package br.gov.sp.prodesp.app.auth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private Context context;
    private CancellationSignal cancellationSignal;
    private FingerprintView fingerprintView;

    public FingerprintHandler(Context context, FingerprintView fingerprintView) {
        this.context = context;
        this.fingerprintView = fingerprintView;
    }


    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal is created before the permission check, so a later stopAuth always finds one
        // to cancel, even when no session started.
        cancellationSignal = new CancellationSignal();

        // Without the USE_FINGERPRINT permission the method returns silently, and the view never
        // receives any callback.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Flags are 0 and the handler is null, so the framework delivers callbacks on the main
        // looper.
        manager.authenticate(cryptoObject,
                cancellationSignal,
                0,
                this,
                null);
    }

    /** Stops listening to the sensor; startAuth starts it again. */
    public void stopAuth() {
        // Guards against stopAuth being called before any startAuth.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }


    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        fingerprintView.onAuthenticationError(errMsgId, errString);
    }


    @Override
    public void onAuthenticationFailed() {
        fingerprintView.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        fingerprintView.onAuthenticationHelp(helpMsgId, helpString);

    }


    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        fingerprintView.onAuthenticationSucceeded(result);
    }
}
