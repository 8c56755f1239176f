// Stand-in for the job portal's server (the real one can't be had here): it answers every call the
// app makes (shared/API.md) from stubs/portal.json, on port 80 of this machine; stubs/hosts points
// the app's two host names here. Accounts, tokens and profiles live in memory while it runs.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PortalServer {
    private static final File HOME = new File(System.getProperty("basedir", "."), "stubs");
    private static final String IMAGES = "http://api.example/img/";

    private final HttpServer server;
    private final JSONArray employers;
    private final JSONArray vacancies;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();

    private PortalServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(HOME, "portal.json").toPath()),
                StandardCharsets.UTF_8));
        employers = data.getJSONArray("employers");
        vacancies = data.getJSONArray("vacancies");
        JSONArray seeded = data.getJSONArray("accounts");
        for (int i = 0; i < seeded.length(); i++) {
            accounts.put(seeded.getJSONObject(i).getString("username"), seeded.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/api/", this::answer);
        server.createContext("/img/", this::image);
    }

    public static PortalServer start() throws IOException, JSONException {
        PortalServer portal = new PortalServer();
        portal.server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(new File(HOME, "img"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject reply;
        try {
            synchronized (this) {
                reply = answer(params);
            }
        } catch (JSONException e) {
            reply = refuse(e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(Map<String, String> params) throws JSONException {
        String q = value(params, "q");
        switch (q) {
            case "login": {
                JSONObject account = accounts.get(value(params, "username"));
                if (account == null || !account.getString("password").equals(value(params, "password"))) {
                    return refuse("Onjuiste gebruikersnaam of wachtwoord");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, account);
                return ok().put("token", token);
            }
            case "register":
                return register(params);
            case "listemployers":
            case "listmapemployers":
                return ok().put("list", employerList(q.equals("listmapemployers")));
            case "employerinfo":
                return employerInfo(value(params, "employer_id"));
            case "search":
                return ok().put("list", vacancyList(params));
        }
        JSONObject account = sessions.get(value(params, "token"));
        if (account == null) {
            return refuse("Access denied");
        }
        switch (q) {
            case "logout":
                sessions.remove(value(params, "token"));
                return ok();
            case "mysearch": {
                Map<String, String> profile = new HashMap<>();
                profile.put("sectors", account.getString("sectors"));
                profile.put("categories", account.getString("categories"));
                return ok().put("list", vacancyList(profile));
            }
            case "getnaw":
            case "getcv":
                return copy(account.getJSONObject(q.substring(3)), ok());
            case "getcat":
                return ok().put("categories", account.getString("categories"));
            case "getsector":
                return ok().put("sectors", account.getString("sectors"));
            case "setnaw":
            case "setcv": {
                JSONObject part = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!entry.getKey().equals("q") && !entry.getKey().equals("token") && !entry.getKey().equals("key")) {
                        part.put(entry.getKey(), entry.getValue());
                    }
                }
                account.put(q.substring(3), part);
                return ok();
            }
            case "setcat":
                account.put("categories", value(params, "categories"));
                return ok();
            case "setsector":
                account.put("sectors", value(params, "sectors"));
                return ok();
            default:
                return refuse("Onbekende opdracht: " + q);
        }
    }

    private JSONObject register(Map<String, String> params) throws JSONException {
        String[] fields = {"name", "secname", "email", "username", "password"};
        for (String field : fields) {
            if (value(params, field).trim().isEmpty()) {
                return refuse("Vul alle velden in");
            }
        }
        String username = value(params, "username");
        if (accounts.containsKey(username)) {
            return refuse("Deze gebruikersnaam bestaat al");
        }
        JSONObject naw = new JSONObject().put("name", value(params, "name"))
                .put("secname", value(params, "secname")).put("mail", value(params, "email"));
        accounts.put(username, new JSONObject().put("username", username).put("password", value(params, "password"))
                .put("naw", naw).put("cv", new JSONObject()).put("categories", "").put("sectors", ""));
        return ok();
    }

    private JSONObject employerList(boolean withPosition) throws JSONException {
        String[] fields = withPosition
                ? new String[] {"employer_id", "name", "type", "plaats", "lat", "long"}
                : new String[] {"employer_id", "name", "type", "plaats"};
        JSONObject list = new JSONObject();
        for (int i = 0; i < employers.length(); i++) {
            JSONObject item = new JSONObject();
            for (String field : fields) {
                item.put(field, employers.getJSONObject(i).getString(field));
            }
            list.put(Integer.toString(list.length() + 1), item);
        }
        return list;
    }

    private JSONObject employerInfo(String id) throws JSONException {
        JSONObject employer = employer(id);
        if (employer == null) {
            return refuse("Onbekende zorginstelling");
        }
        JSONObject info = ok();
        for (String field : new String[] {"name", "address", "description"}) {
            info.put(field, employer.getString(field));
        }
        for (String field : new String[] {"photo", "logo"}) {
            String file = employer.getString(field);
            info.put(field, file.isEmpty() ? "" : IMAGES + file);
        }
        return info;
    }

    /** The vacancies that pass every given filter; an empty value filters nothing. */
    private JSONObject vacancyList(Map<String, String> filters) throws JSONException {
        String word = value(filters, "searchword").toLowerCase();
        String city = value(filters, "city");
        JSONObject list = new JSONObject();
        for (int i = 0; i < vacancies.length(); i++) {
            JSONObject vacancy = vacancies.getJSONObject(i);
            if (oneOf(filters, "sectors", vacancy.getString("sector"))
                    && oneOf(filters, "categories", vacancy.getString("category"))
                    && oneOf(filters, "employer_ids", vacancy.getString("employer_id"))
                    && oneOf(filters, "employer_map_ids", vacancy.getString("employer_id"))
                    && (vacancy.getString("title").toLowerCase().contains(word)
                        || vacancy.getString("description").toLowerCase().contains(word))
                    && (city.isEmpty() || vacancy.getString("city").equalsIgnoreCase(city))) {
                JSONObject item = new JSONObject();
                for (String field : new String[] {"vacancy_id", "date", "title", "education", "hours", "description"}) {
                    item.put(field, vacancy.getString(field));
                }
                item.put("employer", employer(vacancy.getString("employer_id")).getString("name"));
                list.put(Integer.toString(list.length() + 1), item);
            }
        }
        return list;
    }

    /** A comma-separated filter: true when it is empty or names the key. */
    private static boolean oneOf(Map<String, String> filters, String name, String key) {
        List<String> keys = new ArrayList<>();
        for (String part : value(filters, name).split(",")) {
            if (!part.trim().isEmpty()) keys.add(part.trim());
        }
        return keys.isEmpty() || keys.contains(key);
    }

    private JSONObject employer(String id) throws JSONException {
        for (int i = 0; i < employers.length(); i++) {
            if (employers.getJSONObject(i).getString("employer_id").equals(id)) return employers.getJSONObject(i);
        }
        return null;
    }

    private static String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private static JSONObject copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
        return to;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "true");
    }

    private static JSONObject refuse(String reason) {
        try {
            return new JSONObject().put("status", "false").put("reason", reason);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
