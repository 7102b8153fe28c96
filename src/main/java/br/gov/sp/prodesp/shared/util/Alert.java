/*
 * Builds and shows the app's standard dialogs. Every public method gets a builder from
 * criarBuilder, which sets the message, turns off cancelling, and adds the optional title and
 * icon. The method then adds its own buttons and calls show at once. Since back and outside
 * touches do nothing, the buttons are the only way to close, so every dialog has at least one. The
 * context must be able to host a dialog, such as an Activity.
 */
package br.gov.sp.prodesp.shared.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Dialogos padrao do app. Todos sao criados e exibidos na hora, e nao podem ser fechados pelo
 * botao voltar nem por toque fora. Um listener null apenas fecha o dialogo.
 */
public class Alert {

    /**
     * Define o titulo e o icone do dialogo. Um tipo null deixa o dialogo sem titulo.
     */
    public enum AlertType {
        WARN,
        INFO
    }

    private static final String TITULO_AVISO = "Aviso";
    private static final String TITULO_INFORMACAO = "Informação";
    private static final String TITULO_CONFIRMACAO = "Confirmação";

    private static final String BOTAO_OK = "OK";
    private static final String BOTAO_SIM = "Sim";
    private static final String BOTAO_NAO = "Não";
    private static final String BOTAO_CANCELAR = "Cancelar";

    /**
     * Mensagem simples com o botao OK e sem titulo.
     */
    public static void mostrarDialogSimples(String mensagem, Context context) {
        // A null type skips the switch in criarBuilder, so no title or icon is set.
        showSimpleDialog(mensagem, context, null, null);
    }

    /**
     * Mensagem com o botao OK, que apenas fecha o dialogo.
     */
    public static void showSimpleDialog(String mensagem, Context context, AlertType type) {
        showSimpleDialog(mensagem, context, type, null);
    }

    /**
     * Mensagem com o botao OK, que chama o listener (positivo) e fecha o dialogo.
     */
    public static void showSimpleDialog(String mensagem, Context context, AlertType type,
                                        DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = criarBuilder(mensagem, context, type);
        // Pressing OK calls the listener with BUTTON_POSITIVE as the button argument, and the
        // dialog is dismissed after the click either way.
        builder.setPositiveButton(BOTAO_OK, listener);
        builder.show();
    }

    /**
     * Pergunta com os botoes OK e Cancelar, sem titulo.
     */
    public static void showConfirmDialog(String mensagem, Context context,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        // Forwards with a null type, which means no title or icon.
        showConfirmDialog(mensagem, context, okListener, cancelListener, null);
    }

    /**
     * Pergunta com os botoes OK e Cancelar. O titulo segue o tipo.
     */
    public static void showConfirmDialog(String mensagem, Context context,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener,
                                         AlertType type) {
        AlertDialog.Builder builder = criarBuilder(mensagem, context, type);
        builder.setPositiveButton(BOTAO_OK, okListener);
        // With a null cancelListener, Cancel just closes the dialog, and the caller gets no
        // callback that the user declined.
        builder.setNegativeButton(BOTAO_CANCELAR, cancelListener);
        builder.show();
    }

    /**
     * Confirmacao de inscricao em evento: titulo "Confirmação" e botoes Sim e Não.
     */
    public static void showConfirmDialogEvento(String mensagem, Context context,
                                               DialogInterface.OnClickListener simListener,
                                               DialogInterface.OnClickListener naoListener) {
        // Built with a null type and then titled by hand, so the dialog has the confirmation title
        // but no icon.
        AlertDialog.Builder builder = criarBuilder(mensagem, context, null);
        builder.setTitle(TITULO_CONFIRMACAO);
        builder.setPositiveButton(BOTAO_SIM, simListener);
        builder.setNegativeButton(BOTAO_NAO, naoListener);
        builder.show();
    }

    /**
     * Pergunta com os botoes Sim (BUTTON_POSITIVE) e Não (BUTTON_NEGATIVE). O titulo segue o tipo.
     */
    public static void showYesNoDialog(String mensagem, Context context,
                                       DialogInterface.OnClickListener simListener,
                                       DialogInterface.OnClickListener naoListener,
                                       AlertType type) {
        AlertDialog.Builder builder = criarBuilder(mensagem, context, type);
        builder.setPositiveButton(BOTAO_SIM, simListener);
        builder.setNegativeButton(BOTAO_NAO, naoListener);
        builder.show();
    }

    private static AlertDialog.Builder criarBuilder(String mensagem, Context context, AlertType type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mensagem);
        // Disables closing by back and by outside touch, so the dialog ends only through one of
        // its buttons.
        builder.setCancelable(false);

        // Checked before the switch because switching on a null enum throws a
        // NullPointerException.
        if (type != null) {
            // An enum value with no case here would produce a dialog with no title or icon.
            switch (type) {
                case WARN:
                    builder.setTitle(TITULO_AVISO);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    break;
                case INFO:
                    builder.setTitle(TITULO_INFORMACAO);
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    break;
            }
        }
        return builder;
    }
}
