/*
 * Holds the app's shared static values: REST endpoints joined onto a base URL, auth-server
 * endpoints, Firebase node paths, HTTP header names, methods and timeouts, user-facing messages,
 * SQLite table and column names, notification ids and actions, and activity result codes.
 * IOUtils.request reads its header names, method names and timeouts from here. Most fields are
 * final. URL, the endpoints on the next four lines, URL_FERIAS_PERIODO and the two alert strings
 * are not final, so code can reassign them.
 */
package br.gov.sp.prodesp.shared;

/**
 * Classe responsável em manter as constantes usadas no app
 */
public class Constantes {

    /**
     * Reassigning URL at runtime does not move the endpoints below, because they are joined once
     * when the class is loaded. The system property prodesp.api.url points it at another server.
     */
    public static String URL = System.getProperty("prodesp.api.url", "https://api.example/services.api/api");
    /**
     * Each of these endpoints is fixed when the class loads. URL_CARDAPIO and URL_FERIAS end in a
     * slash, so a caller appends the next path segment with no separator.
     */
    public static String URL_CARDAPIO = URL+ "/cardapio/dia/";
    public static String URL_FILIAL = URL+ "/beneficios/filiais";
    public static String URL_ANO = URL+ "/beneficios/periodos";
    public static String URL_FERIAS = URL+ "/beneficios/aviso/filial/";
    /**
     * Unlike the endpoints above, this is only a path fragment without the base URL, so it forms
     * an address only when appended to another one.
     */
    public static String URL_FERIAS_PERIODO = "/periodo/";

    public static final String URL_LOGIN = URL + "/usuario/autenticar";

    //URLs do Sistema Autenticador
    private static final String URL_AUTH = "https://auth.example";

    /**
     * These are built from URL_AUTH, so the prodesp.api.url property does not move them.
     */
    public static final String URL_AUTH_TOKEN = URL_AUTH + "/connect/token";
    public static final String URL_AUTH_JWKS = URL_AUTH + "/.well-known/jwks";
    public static final String URL_AUTH_USER_INFO = URL_AUTH + "/connect/userinfo";

    //Credenciais Firebase
    public static final String FIREBASE_AUTH_USER = "app.user@mail.example";
    public static final String FIREBASE_AUTH_PASSWD = "FIREBASE_PASSWORD_PLACEHOLDER";

    //URLs de acesso ao Firebase
    private static final String URL_FIREBASE_FRETADO = "fretado_prodesp";
    /**
     * These are relative node paths under fretado_prodesp, not HTTP addresses, and each adds one
     * child segment.
     */
    public static final String URL_FRETADO_LINHAS = URL_FIREBASE_FRETADO + "/linhas";
    public static final String URL_FRETADO_DETALHE_LINHAS = URL_FIREBASE_FRETADO + "/detalheLinhas";
    public static final String URL_FRETADO_ITINERARIOS = URL_FIREBASE_FRETADO + "/itinerarios";
    public static final String URL_FRETADO_ITINERARIOS_LAT_LONG = URL_FIREBASE_FRETADO + "/itinerariosLatLong";
    public static final String URL_FRETADO_ITINERARIOS_NOVA_VERSAO = URL_FIREBASE_FRETADO + "/itinerariosNovaVersao";

    /**
     * IOUtils.request sends Accept and Content-Type with this JSON value on every call.
     */
    public static final String WS_CONTENT_TYPE = "Content-Type";
    public static final String WS_ACCEPT = "Accept";
    public static final String WS_APPLICATION_JSON = "application/json";

    /**
     * IOUtils.request compares against POST, PUT and PATCH without regard to case to decide
     * whether to write a request body.
     */
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_PUT = "PUT";
    public static final String REQUEST_METHOD_PATCH = "PATCH";
    /**
     * IOUtils.request sets this header to the byte length of the body it writes.
     */
    public static final String REQUEST_PROPERTY_CONTENT_LENGHT = "Content-Length";

    /**
     * Both are in milliseconds: 30 * 1000 = 30000, or 30 seconds. They go to setConnectTimeout and
     * setReadTimeout.
     */
    public static final int CONNECT_TIMEOUT = 30 * 1000;
    public static final int READ_TIMEOUT = 30 * 1000;

    public static final String USERNAME = "example_user";
    public static final String PASSWORD = "SERVICE_PASSWORD_PLACEHOLDER";

    public static final String GCM_APP_PRODESP_CODE = "br.gov.sp.prodesp";
    public static final String GCM_PLATAFORMA = "0";

    public static final String REQUEST_PROPERTY_AUTHORIZATION = "Authorization";
    public static final String REQUEST_PROPERTY_TOKEN = "token";

    public static final String PROPERTY_REG_ID = "REGISTRATION_ID_PRODESP";

    /**
     * MSG_CONEXAO_INATIVA and MSG_ERRO_PADRAO hold the same text.
     */
    public static final String MSG_CONEXAO_INATIVA = "Não foi possível conectar ao servidor. Verifique sua conexão de rede";
    public static final String MSG_PROBLEMA_PESQUISA_IO = "Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!";
    public static final String MSG_ERRO_500 = "Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.";
    public static final String MSG_ERRO_PADRAO = "Não foi possível conectar ao servidor. Verifique sua conexão de rede";

    //Banco de dados
    public static final String DATABASE_NAME = "PROCON_IOT";
    public static final int DATABASE_VERSION = 4;
    public static final String TABLE_USUARIO = "USUARIO";

    //Tabela Usuario
    public static final String USUARIO_CODIGO = "codigo";
    /**
     * Column names of the USUARIO table.
     */
    public static final String USUARIO_MATRICULA = "matricula";
    public static final String USUARIO_NOME = "nome";
    public static final String USUARIO_CPF = "cpf";
    public static final String USUARIO_SENHA = "senha";
    public static final String USUARIO_MENSAGEM = "mensagem";
    public static final String USUARIO_BIOMETRIA = "biometria";
    public static final String USUARIO_TOKEN = "token";
    public static final int NOTIFICATION_ID = 1;

    public static final int SNOOZE_DURATION_MINUTES = 1;
    /**
     * This is derived from the minutes value: 1 * 60000 = 60000 ms, and changing
     * SNOOZE_DURATION_MINUTES rescales it.
     */
    public static final int SNOOZE_DURATION_MILLISECONDS =  SNOOZE_DURATION_MINUTES * 60000;

    public static final String USUARIO_PARAM = "USUARIO_PARAM";

    public static final int PUSH_NOTIFICATION_ID = 2;

    public static final String ACTION_RESPONDER = "ACTION_RESPONDER";
    public static final String ACTION_DISPENSAR = "ACTION_DISPENSAR";
    public static final String ACTION_ADIAR = "ACTION_ADIAR";

    //Tabelas SQLite
    public static final String TABELA_NOTIFICACOES = "NOTIFICACOES";

    /**
     * These custom codes differ from Android's Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int ACTIVITY_RESULT_CODE_SUCESSO = 200;
    public static final int ACTIVITY_RESULT_CODE_FALHA = 400;
    public static final int ACTIVITY_RESULT_CANCELADO = 300;

    /**
     * These are not final, so any code can change the dialog texts for the whole app.
     */
    public static String ALERT_OK = "Ok";
    public static String ALERT_AVISO = "Aviso";

}
