/*
 * Wraps the user DAO to authenticate against the webservice and to keep the logged-in user stored
 * locally. autenticaUsuario builds a Login from the credentials and runs LoginTask with the
 * caller's listener. saveUsuarioLogado, getUserLogado, isUserLogado and deslogarUsuario write,
 * read or delete the stored user through the inherited DAO methods.
 */
package br.gov.sp.prodesp.shared.util;

import android.app.Activity;

import br.gov.sp.prodesp.app.dao.UsuarioDAO;
import br.gov.sp.prodesp.app.model.Login;
import br.gov.sp.prodesp.app.model.LoginDTO;
import br.gov.sp.prodesp.app.model.Usuario;
import br.gov.sp.prodesp.app.task.LoginTask;
import br.gov.sp.prodesp.shared.listener.OnListener;

import java.util.List;

/**
 * Util para controla a parado e acesso ao usuario.
 */

public class UserUtil extends UsuarioDAO {

    /**
     * Activity handed to LoginTask when authenticating; the same instance is passed to the DAO
     * constructor.
     */
    private Activity context;

    public UserUtil(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Autentica usuario no webservice.
     * @param username matricula.
     * @param password senha.
     * @param listener listener.
     */
    public void autenticaUsuario(String username, String password, OnListener<LoginDTO> listener){
        new LoginTask(context, listener).execute(getLoginObject(username, password));
    }

    /**
     * Salva o usuario logado.
     * @param usuario usuario.
     * @param senha sennha.
     */
    public void saveUsuarioLogado(Usuario usuario, String senha){
        Usuario userLogado = getUserLogado();
        // When a user is already stored, its matricula is kept on the new record and
        // aceitaBiometria becomes 1; on a first save it is 0.
        if(userLogado != null){
            usuario.setMatricula(userLogado.getMatricula());
            usuario.setAceitaBiometria(1);
            usuario.setSenha(senha);
        } else {
            usuario.setSenha(senha);
            usuario.setAceitaBiometria(0);
        }
        super.salvar(usuario);
    }

    /**
     * @return o usuario logado
     */
    public Usuario getUserLogado(){
        List<Usuario> usuarios = super.selectUserLogado();
        // Takes the first match and returns null when no user is stored.
        return usuarios.isEmpty() ? null : usuarios.get(0);
    }

    /**
     * @return se tem usuario logado
     */
    public boolean isUserLogado(){
        List<Usuario> usuarios = super.selectUserLogado();
        // Treats a null list the same as no user logged in.
        return (usuarios != null && !usuarios.isEmpty());
    }

    /**
     * Remove o usuario logado da aplicacao.
     */
    public void deslogarUsuario(){
        super.deleteUserLogado();
    }

    /**
     * Cria um objeto Login para requisicao do webservice.
     * @param username login.
     * @param password senha.
     * @return objecto Login.
     */
    private Login getLoginObject(String username, String password){
        Login login = new Login();
        login.setUsername(username);
        login.setPassword(password);
        return login;
    }

}
