/*
 * Stand-in for the services API server at Constantes.URL, which can't be reached from here.
 * It answers the endpoints the app's tasks call (login, cardápio, filiais, períodos and férias)
 * from the data in stubs/api-data.json, so the app can be run and tested against it.
 */
package br.gov.sp.prodesp.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small HTTP server on 127.0.0.1. Endpoints live under BASE_PATH, the path part of
 * Constantes.URL, so getUrl() is what Constantes.URL should be for a run against it.
 *
 * Every request must carry the "tkp" header with the expected value (403 otherwise). Login hands
 * out a new random token each time; the férias endpoint reads it back from the "token" header to
 * know which matrícula is asking.
 */
public class ApiServer {

    public static final String BASE_PATH = "/services.api/api";
    public static final String DEFAULT_TKP = "br.gov.sp.prodesp";
    public static final String DEFAULT_DATA = "stubs/api-data.json";
    public static final String PROPERTY_TKP = "prodesp.api.tkp";
    public static final String PROPERTY_DATA = "prodesp.api.data";

    private static final String[] DIAS_SEMANA = {"seg", "ter", "qua", "qui", "sex", "sab", "dom"};
    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final JsonObject data;
    private final String tkp;
    /** token issued at login -> matrícula */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer(JsonObject data, String tkp) {
        this.data = data;
        this.tkp = tkp;
    }

    public static ApiServer start(int port, String dataFile, String tkp) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        ApiServer apiServer = new ApiServer(data, tkp);
        apiServer.listen(port);
        return apiServer;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : System.getProperty(PROPERTY_DATA, DEFAULT_DATA);
        ApiServer apiServer = start(port, dataFile, System.getProperty(PROPERTY_TKP, DEFAULT_TKP));
        System.out.println("ApiServer listening at " + apiServer.getUrl() + " (data: " + dataFile + ")");
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext(BASE_PATH + "/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                responder(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Value for Constantes.URL, e.g. http://127.0.0.1:8080/services.api/api */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + BASE_PATH;
    }

    /** The live data: tests may change it; lock on it when the server is running. */
    public JsonObject getData() {
        return data;
    }

    /** Adds or replaces the menu of one day (yyyy-MM-dd). */
    public void putCardapio(String dia, JsonObject cardapio) {
        synchronized (data) {
            data.getAsJsonObject("cardapios").add(dia, cardapio);
        }
    }

    /** Issues a token for a matrícula, as a login would, for tests that skip the login call. */
    public String criarToken(String matricula) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, matricula);
        return token;
    }

    private void responder(HttpExchange exchange) throws IOException {
        try {
            String rota = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            String metodo = exchange.getRequestMethod();

            if (!tkp.equals(exchange.getRequestHeaders().getFirst("tkp"))) {
                enviarMensagem(exchange, 403, "Acesso não autorizado.");
                return;
            }

            synchronized (data) {
                if (rota.equals("/usuario/autenticar")) {
                    if (exigirMetodo(exchange, metodo, "PUT")) autenticar(exchange);
                } else if (rota.startsWith("/cardapio/dia/")) {
                    if (exigirMetodo(exchange, metodo, "GET")) cardapio(exchange, rota.substring("/cardapio/dia/".length()));
                } else if (rota.equals("/beneficios/filiais")) {
                    if (exigirMetodo(exchange, metodo, "GET")) enviar(exchange, 200, data.get("filiais"));
                } else if (rota.equals("/beneficios/periodos")) {
                    if (exigirMetodo(exchange, metodo, "GET")) enviar(exchange, 200, data.get("periodos"));
                } else if (rota.startsWith("/beneficios/aviso/filial/")) {
                    if (exigirMetodo(exchange, metodo, "GET")) ferias(exchange, rota.substring("/beneficios/aviso/filial/".length()));
                } else {
                    enviarMensagem(exchange, 404, "Recurso não encontrado: " + rota);
                }
            }
        } catch (Exception e) {
            enviarMensagem(exchange, 500, "Erro interno: " + e);
        } finally {
            exchange.close();
        }
    }

    /** Body {"matricula", "senha"}. 200 with the Usuario; wrong credentials give 401. */
    private void autenticar(HttpExchange exchange) throws IOException {
        JsonObject login;
        try {
            login = JsonParser.parseString(lerCorpo(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            enviarMensagem(exchange, 400, "Corpo da requisição inválido.");
            return;
        }
        String matricula = texto(login, "matricula");
        String senha = texto(login, "senha");

        for (JsonElement elemento : data.getAsJsonArray("usuarios")) {
            JsonObject usuario = elemento.getAsJsonObject();
            if (usuario.get("matricula").getAsString().equals(matricula)
                    && usuario.get("senha").getAsString().equals(senha)) {
                JsonObject resposta = new JsonObject();
                resposta.addProperty("matricula", matricula);
                resposta.add("name", usuario.get("name"));
                resposta.add("cpf", usuario.get("cpf"));
                resposta.addProperty("token", criarToken(matricula));
                resposta.add("aceitaBiometria", usuario.get("aceitaBiometria"));
                resposta.add("mensagemRes", mensagem(200, "Usuário autenticado com sucesso."));
                enviar(exchange, 200, resposta);
                return;
            }
        }
        enviarMensagem(exchange, 401, "Matrícula ou senha inválida.");
    }

    /** Day as yyyy-MM-dd: the day's own menu, else the weekday's, unless listed in semCardapio. */
    private void cardapio(HttpExchange exchange, String dia) throws IOException {
        LocalDate dataDia;
        try {
            dataDia = LocalDate.parse(dia);
        } catch (DateTimeParseException e) {
            enviarTexto(exchange, 404, "Data inválida: " + dia);
            return;
        }
        JsonObject cardapio = null;
        if (!contem(data.getAsJsonArray("semCardapio"), dia)) {
            JsonObject porDia = data.getAsJsonObject("cardapios");
            JsonObject porSemana = data.getAsJsonObject("cardapioSemana");
            if (porDia != null && porDia.has(dia)) {
                cardapio = porDia.getAsJsonObject(dia);
            } else if (porSemana != null) {
                cardapio = porSemana.getAsJsonObject(DIAS_SEMANA[dataDia.getDayOfWeek().getValue() - 1]);
            }
        }
        if (cardapio == null) {
            // CardapioTask shows the 404 body as it is, so it is plain text.
            enviarTexto(exchange, 404, "Não há cardápio cadastrado para " + dataDia.format(DD_MM_YYYY) + ".");
            return;
        }
        JsonObject resposta = cardapio.deepCopy();
        if (!resposta.has("id")) {
            resposta.addProperty("id", Integer.parseInt(dia.replace("-", "")));
        }
        resposta.addProperty("cardapioData", dataDia.format(DD_MM_YYYY));
        enviar(exchange, 200, resposta);
    }

    /** Rest of the path: {filial}/periodo/{ano}. The "token" header names the user. */
    private void ferias(HttpExchange exchange, String resto) throws IOException {
        String matricula = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        if (matricula == null) {
            enviarMensagem(exchange, 401, "Sessão inválida. Faça o login novamente.");
            return;
        }
        String[] partes = resto.split("/");
        if (partes.length != 3 || !partes[1].equals("periodo")) {
            enviarMensagem(exchange, 404, "Recurso não encontrado.");
            return;
        }
        String filialId = partes[0];
        String ano = partes[2];

        JsonObject filial = null;
        for (JsonElement elemento : data.getAsJsonArray("filiais")) {
            if (elemento.getAsJsonObject().get("id").getAsString().equals(filialId)) {
                filial = elemento.getAsJsonObject();
            }
        }
        if (filial == null) {
            enviarMensagem(exchange, 409, "Filial não encontrada.");
            return;
        }

        for (JsonElement elemento : data.getAsJsonArray("ferias")) {
            JsonObject registro = elemento.getAsJsonObject();
            if (registro.get("matricula").getAsString().equals(matricula)
                    && registro.get("filial").getAsString().equals(filialId)
                    && registro.get("ano").getAsString().equals(ano)) {
                JsonObject retorno = registro.getAsJsonObject("m0cm_retorno").deepCopy();
                if (!retorno.has("m0cm_nome")) {
                    retorno.add("m0cm_nome", usuario(matricula).get("name"));
                }
                if (!retorno.has("m0cm_desc_filial")) {
                    retorno.add("m0cm_desc_filial", filial.get("descricao"));
                }
                JsonObject area = new JsonObject();
                area.add("m0cm_retorno", retorno);
                JsonObject operacao = new JsonObject();
                operacao.add("acc_seg_01_area_tot", area);
                JsonObject resposta = new JsonObject();
                resposta.add("oanLJSDOperationResponse", operacao);
                enviar(exchange, 200, resposta);
                return;
            }
        }
        enviarMensagem(exchange, 409, "Não há aviso de férias para a filial "
                + filial.get("descricao").getAsString() + " no período " + ano + ".");
    }

    private JsonObject usuario(String matricula) {
        for (JsonElement elemento : data.getAsJsonArray("usuarios")) {
            if (elemento.getAsJsonObject().get("matricula").getAsString().equals(matricula)) {
                return elemento.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private boolean exigirMetodo(HttpExchange exchange, String metodo, String esperado) throws IOException {
        if (esperado.equals(metodo)) {
            return true;
        }
        exchange.getResponseHeaders().set("Allow", esperado);
        enviarMensagem(exchange, 405, "Método não permitido: " + metodo);
        return false;
    }

    private static JsonObject mensagem(int codigo, String texto) {
        JsonObject mensagem = new JsonObject();
        mensagem.addProperty("codigo", codigo);
        mensagem.addProperty("mensagem", texto);
        return mensagem;
    }

    private static boolean contem(JsonArray lista, String valor) {
        if (lista != null) {
            for (JsonElement elemento : lista) {
                if (elemento.getAsString().equals(valor)) return true;
            }
        }
        return false;
    }

    private static String texto(JsonObject objeto, String nome) {
        JsonElement elemento = objeto.get(nome);
        return elemento == null || elemento.isJsonNull() ? null : elemento.getAsString();
    }

    private static String lerCorpo(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** JSON error body {"codigo", "mensagem"}, the shape of the app's Mensagem. */
    private void enviarMensagem(HttpExchange exchange, int status, String texto) throws IOException {
        enviar(exchange, status, mensagem(status, texto));
    }

    private void enviar(HttpExchange exchange, int status, JsonElement corpo) throws IOException {
        escrever(exchange, status, "application/json; charset=UTF-8", gson.toJson(corpo));
    }

    private void enviarTexto(HttpExchange exchange, int status, String corpo) throws IOException {
        escrever(exchange, status, "text/plain; charset=UTF-8", corpo);
    }

    private static void escrever(HttpExchange exchange, int status, String tipo, String corpo) throws IOException {
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", tipo);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
