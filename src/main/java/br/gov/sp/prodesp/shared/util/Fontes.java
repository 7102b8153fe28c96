package br.gov.sp.prodesp.shared.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Each call loads the font from assets again. The file names, including spaces, must match the
 * files under fonts/, or createFromAsset throws.
 */
public class Fontes {

    /**
     * Método responsável em definir a fonte do atributo do app para Century Gothic Bold
     *
     * @param context Contexto da aplicação
     * @return Typeface
     */
    public static Typeface centuryGothicBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/CenturyGothicBold.ttf");
    }

    /**
     * Método responsável em definir a fonte do atributo do app para Century Gothic Regular
     *
     * @param context Contexto da aplicação
     * @return Typeface
     */
    public static Typeface centuryGothicRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/CenturyGothicRegular.ttf");
    }

    /**
     * Método responsável em definir a fonte do atributo do app para Futura Round
     *
     * @param context Contexto da aplicação
     * @return Typeface
     */
    public static Typeface futuraRound(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Futura Round.ttf");
    }

    /**
     * Método responsável em definir a fonte do atributo do app para Futura Round Demi
     *
     * @param context Contexto da aplicação
     * @return Typeface
     */
    public static Typeface futuraRoundDemi(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Futura Round Demi.ttf");
    }

    /**
     * Método responsável em definir a fonte do atributo do app para Futura Round Bold
     *
     * @param context Contexto da aplicação
     * @return Typeface
     */
    public static Typeface futuraRoundBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Futura Round Bold.ttf");
    }
}
