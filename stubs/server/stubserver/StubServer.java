package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's servers (stat.installer.example, api.appstore.example and
 * download.example), which can't be had here. It listens on loopback and the app reaches it as
 * its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so no address in the app
 * changes. It works from its own files in stubs/server/data: it records stat and feedback posts
 * in the record file, answers updateApps.html with the catalogue's newer apps, answers
 * checkUpdate.html with update.json, and serves the files under files/.
 * Alone: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
 * -Dexec.args="PORT RECORD_FILE"
 */
public final class StubServer implements HttpHandler {
    private final File dataDir;
    private final File recordFile;
    private HttpServer server;

    public StubServer(File dataDir, File recordFile) {
        this.dataDir = dataDir;
        this.recordFile = recordFile;
    }

    public static void main(String[] args) throws IOException {
        new StubServer(new File("stubs/server/data"), new File(args[1])).start(Integer.parseInt(args[0]));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        try {
            if (path.equals("/stat.html") || path.equals("/feedback.html")) {
                record(path.substring(1, path.indexOf('.')) + "\t" + new JSONObject(form));
                reply(exchange, 200, "ok".getBytes("UTF-8"));
            } else if (path.equals("/updateApps.html")) {
                reply(exchange, 200, newerApps(new JSONObject(form.get("apps"))).toString().getBytes("UTF-8"));
            } else if (path.equals("/checkUpdate.html")) {
                reply(exchange, 200, Files.readAllBytes(new File(dataDir, "update.json").toPath()));
            } else {
                File file = new File(new File(dataDir, "files"), new File(path).getName());
                if (file.isFile()) {
                    reply(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "not found".getBytes("UTF-8"));
                }
            }
        } catch (Exception e) {
            reply(exchange, 400, String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** The catalogue's apps whose versionCode is above the one posted for the same package. */
    private JSONObject newerApps(JSONObject posted) throws Exception {
        JSONArray catalogue = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()),
                "UTF-8")).getJSONArray("apps");
        JSONArray apps = posted.getJSONArray("apps");
        JSONArray newer = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            for (int j = 0; j < catalogue.length(); j++) {
                JSONObject known = catalogue.getJSONObject(j);
                if (known.getString("packageName").equals(app.getString("packageName"))
                        && known.getInt("versionCode") > Integer.parseInt(app.getString("versionCode"))) {
                    newer.put(known);
                }
            }
        }
        return new JSONObject().put("apps", newer);
    }

    private synchronized void record(String line) throws IOException {
        FileWriter writer = new FileWriter(recordFile, true);
        writer.write(line + "\n");
        writer.close();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
