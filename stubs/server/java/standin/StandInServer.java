/*
 * Stand-in for the app's backends (REST API, login service, chat service, video service), for tests and the
 * README's run command. Plain JDK HttpServer + Gson, in memory, seeded from the JSON files in stubs/server/data.
 * Each part of the app registers its routes from its own Routes class, listed in start().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** The port the app's base-URL setting (res/values/settings.xml, api_base_url) names on this machine. */
    public static final int PORT = 8377;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer running;

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** What a handler returns when the answer is not 200 with a JSON body. */
    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static Reply status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Reply(status, o);
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Matcher match;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        public final String token;
        public final Accounts.Account account;

        Request(String method, String path, Matcher match, Map<String, String> query, Map<String, String> form,
                String body, String token, Accounts.Account account) {
            this.method = method;
            this.path = path;
            this.match = match;
            this.query = query;
            this.form = form;
            this.body = body;
            this.token = token;
            this.account = account;
        }

        /** A path group of the route's pattern. */
        public String path(int group) {
            return match.group(group);
        }

        /** A form field, else a query parameter. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean needsToken;
        final Handler handler;

        Route(String method, Pattern pattern, boolean needsToken, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    public final Accounts accounts = new Accounts();
    public final List<String> log = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
    }

    /** Starts the server once per process on PORT, with every part's routes; later calls return it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer(PORT);
            // each part of the app registers its routes here
            ApiAuthRoutes.register(server);
            BillingRoutes.register(server);
            ChatRoutes.register(server);
            CoachRoutes.register(server);
            WearablesClubsRoutes.register(server);
            FirebaseAuthRoutes.register(server);
            LoginRoutes.register(server);
            ProfileRoutes.register(server);
            ChallengesRoutes.register(server);
            HomeclassStatsRoutes.register(server);
            WorkoutsRoutes.register(server);
            DashboardRoutes.register(server);
            server.http.start();
            running = server;
        }
        return running;
    }

    /** A route that needs a valid access token ("Authorization: Bearer ..."); pathRegex matches the whole path. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), true, handler));
    }

    /** A route open without an access token. */
    public void open(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), false, handler));
    }

    /** A JSON data file of stubs/server/data, parsed. */
    public static JsonElement data(String name) {
        Path file = dataDir().resolve(name);
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private static Path dataDir() {
        Path dir = Paths.get("stubs", "server", "data");
        return Files.isDirectory(dir) ? dir : Paths.get(System.getProperty("user.dir")).resolve(dir);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String body = read(exchange.getRequestBody());
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? parse(body) : new LinkedHashMap<>();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()) : null;
        synchronized (log) {
            log.add(method + " " + path);
        }
        Object result = status(404, "no route for " + method + " " + path);
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(URLDecoder.decode(path, "UTF-8"));
            if (!route.method.equals(method) || !matcher.matches()) {
                continue;
            }
            Accounts.Account account = accounts.byToken(token);
            if (route.needsToken && account == null) {
                // This 401 carries no WWW-Authenticate header, which HTTP requires on every 401
                // response.
                result = status(401, "invalid access token");
                break;
            }
            try {
                synchronized (this) {
                    result = route.handler.handle(new Request(method, path, matcher, query, form, body, token, account));
                }
            } catch (Exception e) {
                result = status(400, String.valueOf(e.getMessage()));
            }
            break;
        }
        Reply reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
        byte[] bytes = reply.body == null ? new byte[0]
                : reply.body instanceof byte[] ? (byte[]) reply.body
                : (reply.body instanceof String ? (String) reply.body : GSON.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }
}
