/*
 * Receives the four fingerprint outcomes that FingerprintHandler forwards, one method for each
 * framework callback.
 */
package br.gov.sp.prodesp.app.auth;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerprintView {

    void onAuthenticationError(int errMsgId, CharSequence errString);

    void onAuthenticationFailed();

    void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

    void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);

}
