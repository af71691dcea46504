// Stands in for the content API server behind BASE_URL (POST get_stickers, get_patterns): builds both answers from
// the image files under stubs/contentserver/data (stickers/<category>/*.png, patterns/*.png) and serves those images
// itself, so each image URL points back at this server. Started by ContentServer.start() on 127.0.0.1:8089.
package contentserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContentServer {
    public static final int PORT = 8089;
    private static HttpServer server;

    private ContentServer() {
    }

    /** Starts the server on the port BASE_URL names, over stubs/contentserver/data; a second call does nothing. */
    public static void start() throws IOException {
        start(PORT, new File("stubs/contentserver/data"));
    }

    public static synchronized void start(int port, File dataDir) throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/get_stickers", ex -> send(ex, "application/json", json(stickers(dataDir, base(ex)))));
        server.createContext("/get_patterns", ex -> send(ex, "application/json", json(patterns(dataDir, base(ex)))));
        server.createContext("/files/", ex -> send(ex, "image/png", image(dataDir, ex.getRequestURI().getPath().substring(7))));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT, new File(args.length > 1 ? args[1] : "stubs/contentserver/data"));
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
    }

    private static Map<String, Object> stickers(File dataDir, String base) {
        List<Object> categories = new ArrayList<>();
        int stickerId = 0;
        for (File dir : sorted(new File(dataDir, "stickers"))) {
            List<Object> stickers = new ArrayList<>();
            for (File png : sorted(dir)) {
                stickers.add(Map.of("category_id", categories.size() + 1, "id", ++stickerId,
                        "image", base + "stickers/" + dir.getName() + "/" + png.getName()));
            }
            categories.add(Map.of("id", categories.size() + 1, "name", dir.getName(), "stickers", stickers));
        }
        return answer(categories);
    }

    private static Map<String, Object> patterns(File dataDir, String base) {
        List<Object> patterns = new ArrayList<>();
        for (File png : sorted(new File(dataDir, "patterns"))) {
            patterns.add(Map.of("id", patterns.size() + 1, "pattern_image", base + "patterns/" + png.getName()));
        }
        return answer(patterns);
    }

    private static Map<String, Object> answer(List<Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        answer.put("ResponseCode", "1");
        answer.put("ResponseMessage", "Success");
        return answer;
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static byte[] json(Object body) {
        return new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] image(File dataDir, String path) throws IOException {
        File file = new File(dataDir, path).getCanonicalFile();
        if (!file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator) || !file.isFile()) return null;
        return Files.readAllBytes(file.toPath());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }
}
