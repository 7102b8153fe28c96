/*
 * Persists the signed-in user's record in the USUARIO table through a writable database opened in
 * the constructor. The protected members limit use to this package and subclasses. salvar works as
 * an upsert keyed by matricula: it first looks the row up, then updates it or inserts a new one
 * using the same eight values. selectUserLogado reads back every stored row, and deleteUserLogado
 * clears them all. getUsuario rebuilds a Usuario from a row, including its nested Mensagem.
 */
package br.gov.sp.prodesp.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.prodesp.app.model.Mensagem;
import br.gov.sp.prodesp.app.model.Usuario;

import java.util.ArrayList;
import java.util.List;

public class UsuarioDAO {

    //CAMPOS TABELA
    private static final String[] COLS = {"matricula","nome","cpf","senha","token","codigo","mensagem","biometria"};

    //CONECTAR BANCO DE DADOS
    private SQLiteDatabase db;

    protected UsuarioDAO(Context context){
        db = new DBCore(context).getWritableDatabase();
    }



    /**
     * usuario.getMensagemRes() must be non-null, because both branches read codigo and mensagem
     * from it.
     */
    protected String salvar(Usuario usuario){
        // The lookup decides the branch. Update and insert write identical values, including
        // matricula itself.
        if (getUserByMatricula(usuario.getMatricula()) != null){

            ContentValues values = new ContentValues();
            values.put(COLS[0], usuario.getMatricula());
            values.put(COLS[1], usuario.getName());
            values.put(COLS[2], usuario.getCpf());
            values.put(COLS[3], usuario.getSenha());
            values.put(COLS[4], usuario.getToken());
            values.put(COLS[5], usuario.getMensagemRes().getCodigo());
            values.put(COLS[6], usuario.getMensagemRes().getMensagem());
            values.put(COLS[7], usuario.getAceitaBiometria());

            // The WHERE clause matches on matricula, so an update never changes the key.
            db.update("USUARIO", values, "matricula = ?", new String[]{usuario.getMatricula()});

        }else{

            ContentValues values = new ContentValues();
            values.put(COLS[0], usuario.getMatricula());
            values.put(COLS[1], usuario.getName());
            values.put(COLS[2], usuario.getCpf());
            values.put(COLS[3], usuario.getSenha());
            values.put(COLS[4], usuario.getToken());
            values.put(COLS[5], usuario.getMensagemRes().getCodigo());
            values.put(COLS[6], usuario.getMensagemRes().getMensagem());
            values.put(COLS[7], usuario.getAceitaBiometria());

            db.insert("USUARIO", null, values);
        }
        // Returns the caller's matricula, not a key generated by the database.
        return usuario.getMatricula();
    }

    private Usuario getUserByMatricula(String matricula) {
        Cursor cursor = db.query("USUARIO", COLS,
                "matricula = ?", new String[]{String.valueOf(matricula)}, null, null, null);
        int registros = cursor.getCount();
        Usuario user = null;
        if (registros > 0) {
            // matricula is the primary key, so there is at most one row, and the loop keeps the
            // last one read.
            while (cursor.moveToNext()) {
                user = getUsuario(cursor);
            }
        }

        cursor.close();

        return user;
    }

    /**
     * Returns every stored row in table order, or an empty list when none are stored.
     */
    protected List<Usuario> selectUserLogado(){
        List<Usuario> lista = new ArrayList<>();
        Cursor cursor = db.query("USUARIO", COLS, null, null, null, null, null);

        if(cursor != null ) {
            if(cursor.getCount() > 0 ) {
                while (cursor.moveToNext()) {
                    lista.add(getUsuario(cursor));
                }
            }
        }

        cursor.close();

        return lista;
    }

    //DELETAR
    protected boolean deleteUserLogado(){
        // Deletes all users. It returns true only if at least one row was removed.
        return db.delete("USUARIO", null, null) > 0;
    }

    /**
     * Reads columns by position in COLS order. codigo is a TEXT column but is read with getInt,
     * which relies on SQLite converting the stored text.
     */
    private Usuario getUsuario(Cursor cursor) {
        Usuario usuario = new Usuario();
        usuario.setMatricula(cursor.getString(0));
        usuario.setName(cursor.getString(1));
        usuario.setCpf(cursor.getString(2));
        usuario.setSenha(cursor.getString(3));
        usuario.setToken(cursor.getString(4));
        Mensagem mensagem = new Mensagem();
        mensagem.setCodigo(cursor.getInt(5));
        mensagem.setMensagem(cursor.getString(6));
        usuario.setMensagemRes(mensagem);
        // biometria is stored as an integer and passed through unchanged.
        usuario.setAceitaBiometria(cursor.getInt(7));
        return usuario;
    }
}
