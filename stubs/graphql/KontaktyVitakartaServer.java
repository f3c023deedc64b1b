// Stand-in for the app's GraphQL server (the KontaktyVitakarta mutation that tells which of the
// sent phone numbers and e-mails belong to registered users), on the JDK's HttpServer.
package graphql;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers POST /graphql on 127.0.0.1 with the registered phones matching the requested numbers
 * (spaces and +420 / 00420 prefixes ignored) and the registered e-mails equal to the requested
 * ones. Requests without an Authorization token get 401; queries not naming KontaktyVitakarta or
 * unreadable bodies get 400 with a GraphQL "errors" body.
 */
public class KontaktyVitakartaServer {

    private final List<String> registeredPhones;
    private final List<String> registeredEmails;
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    public KontaktyVitakartaServer(List<String> registeredPhones, List<String> registeredEmails) {
        this.registeredPhones = new ArrayList<>(registeredPhones);
        this.registeredEmails = new ArrayList<>(registeredEmails);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "KontaktyVitakartaServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/graphql", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/graphql";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, error("Only POST is supported"));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            if (token == null || token.trim().isEmpty() || token.trim().equals("null")) {
                send(exchange, 401, error("Unauthorized"));
                return;
            }
            String body = readBody(exchange.getRequestBody());
            JsonObject request;
            try {
                request = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, error("Malformed request body"));
                return;
            }
            JsonElement query = request.get("query");
            if (query == null || !query.isJsonPrimitive()
                    || !query.getAsString().contains("KontaktyVitakarta")) {
                send(exchange, 400, error("Unknown query: only KontaktyVitakarta is served"));
                return;
            }
            JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                    ? request.getAsJsonObject("variables") : new JsonObject();
            send(exchange, 200, answer(strings(variables.get("mobilSeznam")),
                    strings(variables.get("emailSeznam"))));
        } finally {
            exchange.close();
        }
    }

    /** The data reply for the requested numbers and e-mails. */
    private String answer(List<String> phones, List<String> emails) {
        Set<String> wantedPhones = new HashSet<>();
        for (String p : phones) {
            String n = normalise(p);
            if (!n.isEmpty()) {
                wantedPhones.add(n);
            }
        }
        JsonArray mobilSeznam = new JsonArray();
        for (String registered : registeredPhones) {
            if (wantedPhones.contains(normalise(registered))) {
                mobilSeznam.add(registered);
            }
        }
        Set<String> wantedEmails = new HashSet<>(emails);
        JsonArray emailSeznam = new JsonArray();
        for (String registered : registeredEmails) {
            if (wantedEmails.contains(registered)) {
                emailSeznam.add(registered);
            }
        }
        JsonObject result = new JsonObject();
        result.add("mobilSeznam", mobilSeznam);
        result.add("emailSeznam", emailSeznam);
        JsonObject data = new JsonObject();
        data.add("KontaktyVitakarta", result);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return gson.toJson(root);
    }

    /** "+420 777 123 456", "00420777123456" and "777123456" all become "777123456". */
    static String normalise(String number) {
        String n = number.replace(" ", "");
        if (n.startsWith("+")) {
            n = "00" + n.substring(1);
        }
        if (n.startsWith("00420")) {
            n = n.substring(5);
        }
        return n;
    }

    /** The non-empty string entries of a JSON array, skipping JSON nulls, "" and "null". */
    private static List<String> strings(JsonElement element) {
        List<String> out = new ArrayList<>();
        if (element == null || !element.isJsonArray()) {
            return out;
        }
        for (JsonElement e : element.getAsJsonArray()) {
            if (e.isJsonPrimitive()) {
                String s = e.getAsString();
                if (!s.isEmpty() && !s.equals("null")) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    private String error(String message) {
        JsonObject err = new JsonObject();
        err.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(err);
        JsonObject root = new JsonObject();
        root.add("errors", errors);
        return gson.toJson(root);
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
