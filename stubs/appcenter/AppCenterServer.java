// Stands in for the app-center catalogue server (outside code, not served): a small HTTP server on this
// machine that answers GET /?package=<asking package> with the apps of a catalogue data file
// (stubs/appcenter/catalogue.json: home apps and apps by category), leaving out the asking package.
// When no app is left it answers the catalogue's no_package_message (the app's appcenter_no_package text).
package appcenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class AppCenterServer {
    private static final Map<Integer, HttpServer> RUNNING = new HashMap<>();

    /** Starts the server on 127.0.0.1:port (0: a free port) over stubs/appcenter/catalogue.json; returns the port. */
    public static int start(int port) throws IOException {
        return start(port, new File("stubs/appcenter/catalogue.json"));
    }

    /** As start(port) over the given catalogue; a port already served is left as it is. */
    public static synchronized int start(int port, File catalogue) throws IOException {
        if (RUNNING.containsKey(port)) return port;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String asking = query != null && query.startsWith("package=") ? query.substring(8) : "";
            byte[] body = "/".equals(exchange.getRequestURI().getPath())
                    ? answer(catalogue, asking).getBytes(StandardCharsets.UTF_8) : null;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RUNNING.put(server.getAddress().getPort(), server);
        return server.getAddress().getPort();
    }

    private static String answer(File catalogue, String asking) throws IOException {
        JsonObject in = JsonParser.parseString(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonArray all = new JsonArray();
        JsonArray home = keep(in.getAsJsonArray("home"), asking, all);
        JsonArray categories = new JsonArray();
        for (JsonElement category : in.getAsJsonArray("categories")) {
            JsonArray apps = keep(category.getAsJsonObject().getAsJsonArray("apps"), asking, all);
            if (apps.size() == 0) continue;
            JsonObject out = new JsonObject();
            out.add("name", category.getAsJsonObject().get("name"));
            out.add("sub_category", apps);
            categories.add(out);
        }
        JsonObject out = new JsonObject();
        out.addProperty("message", all.size() == 0 ? in.get("no_package_message").getAsString() : "Success");
        out.add("data", all);
        out.add("home", home);
        out.add("app_center", categories);
        return out.toString();
    }

    /** The apps other than the asking package; each kept app also joins the whole list once. */
    private static JsonArray keep(JsonArray apps, String asking, JsonArray all) {
        JsonArray kept = new JsonArray();
        for (JsonElement app : apps) {
            if (app.getAsJsonObject().get("package").getAsString().equals(asking)) continue;
            kept.add(app);
            if (!all.contains(app)) all.add(app);
        }
        return kept;
    }
}
