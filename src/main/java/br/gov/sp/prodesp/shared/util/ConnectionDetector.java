/*
 * Wraps the system ConnectivityManager to answer one yes or no question about the active network,
 * using the context given at construction.
 */
package br.gov.sp.prodesp.shared.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Verifica se o aparelho tem uma rede ativa e conectada.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * @return true quando existe uma rede ativa e ela esta conectada.
     */
    public boolean isConnectingToInternet() {
        // A null context returns false instead of throwing, so callers treat it as offline.
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case also counts as offline.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Only the active network is checked. A connected network does not prove that any
            // remote host will answer.
            return info != null && info.isConnected();
        }
        return false;
    }
}
