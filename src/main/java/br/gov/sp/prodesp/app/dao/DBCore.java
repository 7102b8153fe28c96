/*
 * Creates and upgrades the app's SQLite schema, which holds the USUARIO and NOTIFICACOES tables,
 * using the name and version from Constantes. Both DAOs open it writable through this helper.
 * onCreate runs both table scripts. onUpgrade rebuilds only NOTIFICACOES and leaves USUARIO and
 * its rows untouched.
 */
package br.gov.sp.prodesp.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.gov.sp.prodesp.shared.Constantes;

class DBCore extends SQLiteOpenHelper {
    DBCore(Context context) {
        super(context, Constantes.DATABASE_NAME,//Nome do Banco de Dados
                null,
                Constantes.DATABASE_VERSION);//Versão do Banco de Dados
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements share one try. If the first throws, the second is skipped, and the error
        // is only logged, so the database still opens.
        try {
            db.execSQL(scriptCreateTableUsuario());
            db.execSQL(createTableNotificacoes());
        } catch (SQLiteException e) {
            Log.i("CREATE TABLE", e.getMessage());
        }
    }

    /**
     * matricula is an INTEGER PRIMARY KEY, so SQLite makes it the rowid, and each value appears at
     * most once.
     */
    private String scriptCreateTableUsuario() {
        return new StringBuffer()
                .append("CREATE TABLE IF NOT EXISTS ").append("USUARIO ")
                .append("(matricula INTEGER PRIMARY KEY, ")
                .append("nome TEXT, ")
                .append("cpf TEXT, ")
                .append("senha TEXT, ")
                .append("token TEXT, ")
                .append("codigo TEXT, ")
                .append("mensagem TEXT,")
                .append("biometria INTEGER);")
                .toString();
    }

    private String createTableNotificacoes() {
        return new StringBuffer()
                .append("CREATE TABLE IF NOT EXISTS ").append("NOTIFICACOES ")
                .append("(id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("cpf TEXT, ")
                .append("data DATE, ")
                .append("lida INTEGER, ")
                .append("mensagem TEXT, ")
                .append("mensagem_longa TEXT,")
                .append("nova_notif INTEGER); ")
                .toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

        // Only newVer is tested. Any upgrade that ends at version 3 or later drops the table and
        // recreates it empty, whatever oldVer is. For example, an upgrade from 3 to 4 also clears
        // all stored notifications.
        if (newVer >= 3){
            db.execSQL("DROP TABLE IF EXISTS NOTIFICACOES");

            db.execSQL(createTableNotificacoes());
        }


    }


}
