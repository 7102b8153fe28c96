/*
 * Reads and writes NOTIFICACOES rows through one writable database opened in the constructor and
 * held until closeDB. COLS fixes the column order. Every query projects COLS, and getNotificacao
 * reads by position, so the two must stay aligned. salvar inserts or updates depending on whether
 * the id is set, and the list queries return rows with the newest data first.
 */
package br.gov.sp.prodesp.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.app.model.Notificacao;

import java.util.ArrayList;
import java.util.List;

public class NotificacaoDAO {
    /**
     * The positions matter: index 0 is id, and getNotificacao reads indexes 0 to 6 in this order.
     */
    private static final String[] COLS = {"id","cpf","data","lida",
            "mensagem","mensagem_longa","nova_notif"};

    private SQLiteDatabase db;

    public NotificacaoDAO(Context context){
        db = new DBCore(context).getWritableDatabase();
    }


    public void salvar(Notificacao notificacao){

        ContentValues values = new ContentValues();
        values.put(COLS[1], notificacao.getCpf());
        values.put(COLS[2], notificacao.getData());
        values.put(COLS[3], notificacao.getLida());
        values.put(COLS[4], notificacao.getMensagem());
        values.put(COLS[5], notificacao.getMensagemLonga());
        values.put(COLS[6], notificacao.getNovaNotif());

        // A null id marks a new row, and SQLite assigns the id through AUTOINCREMENT. The new id
        // is not copied back into the object, so saving the same object again inserts another row.
        if (notificacao.getId() == null) {
            db.insert("NOTIFICACOES", null, values);
        } else {
            db.update("NOTIFICACOES", values, "id = ?", new String[]{notificacao.getId().toString()});
        }

    }

    public List<Notificacao> getListNotificacao(String cpf){
        List<Notificacao> lista = new ArrayList<>();

        Cursor cursor = db.query("NOTIFICACOES", COLS, null, null
                , null, null, "data DESC");

        // moveToNext starts before the first row, so the loop alone already handles an empty
        // cursor.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                lista.add(getNotificacao(cursor));
            }
        }

        cursor.close();

        return lista;
    }

    public List<Notificacao> getListNotificacao(int lida){
        List<Notificacao> lista = new ArrayList<>();

        // The value is concatenated into the WHERE clause. For example, lida 1 produces the clause
        // lida = 1.
        Cursor cursor = db.query("NOTIFICACOES", COLS, "lida = "+lida, null
                , null, null, "data DESC");

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                lista.add(getNotificacao(cursor));
            }
        }

        cursor.close();

        return lista;
    }

    public void setNovaNotificacao(int status){
        // There is no WHERE clause, so every row's nova_notif is set to status.
        String sql = "UPDATE NOTIFICACOES SET nova_notif = '"+status+"'";

        db.execSQL(sql);

    }

    /**
     * Reads by position, relying on the cursor having been queried with COLS.
     */
    private Notificacao getNotificacao(Cursor cursor) {
        Notificacao notificacao = new Notificacao();
        notificacao.setId(cursor.getLong(0));
        notificacao.setCpf(cursor.getString(1));
        notificacao.setData(cursor.getString(2));
        notificacao.setLida(cursor.getInt(3));
        notificacao.setMensagem(cursor.getString(4));
        notificacao.setMensagemLonga(cursor.getString(5));
        notificacao.setNovaNotif(cursor.getInt(6));

        return notificacao;
    }

    public void deletar(Notificacao notificacao) {
        // The notification's id must be non-null, or this throws before the delete runs.
        db.delete("NOTIFICACOES", "id = ?", new String[]{notificacao.getId().toString()});
    }



    public boolean deleteAll() {
        // Returns false when the table was already empty.
        return db.delete("NOTIFICACOES", null, null) > 0;
    }


    public void closeDB(){
        // Each DAO holds its own connection, so closing this one does not affect the others.
        if (db.isOpen())
            db.close();
    }

}
