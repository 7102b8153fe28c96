package br.gov.sp.prodesp.app.model;

/**
 * Credenciais digitadas pelo usuario. LoginTask as envia como {"matricula": username,
 * "senha": password}.
 */
public class Login {

    private String username;

    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
