package br.gov.sp.prodesp.shared.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Classe responsável em executar a tela correta quando o usuário clicar na notificação
 *
 */
public class ClickActionHelper {

    /**
     * className must be fully qualified. The extras in bundle reach the started activity. A class
     * the app does not have opens nothing.
     */
    public static void startActivity(String className, Bundle bundle, Context context) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            //No activity!
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
