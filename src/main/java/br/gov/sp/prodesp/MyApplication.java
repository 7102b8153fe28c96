package br.gov.sp.prodesp;

import android.app.Application;
import android.content.Context;

import br.gov.sp.prodesp.shared.Constantes;

/**
 * Application do app. Fornece o valor do header "tkp" que todas as tasks enviam ao webservice.
 */
public class MyApplication extends Application {

    /**
     * Valor do header "tkp": o nome do pacote do app. Sem contexto, usa o codigo fixo do app
     * (Constantes.GCM_APP_PRODESP_CODE), que e o mesmo nome de pacote.
     * @param context contexto de quem faz a requisicao.
     * @return valor do header "tkp", nunca null.
     */
    public static String getTkp(Context context) {
        if (context != null && context.getPackageName() != null) {
            return context.getPackageName();
        }
        return Constantes.GCM_APP_PRODESP_CODE;
    }

}
