// Stand-in for the app's backend: a small HTTP server on this machine serving data.properties and the images.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Endpoints (answers are JSON; errors are HTTP 4xx with {"error": message}):
 * GET /matting/categories, GET /matting/items?categoryId=&page=&pageSize=, POST /matting/use?id=,
 * GET /wallpaper/categories, GET /wallpaper/items?categoryId=, POST /upload (raw body) -> {"url"},
 * GET /face/detect?imgUrl= -> {"gender"}, POST /face/transform?imgUrl=&funcType= -> {"imgUrl"},
 * GET /images/NAME (placeholders), GET /files/NAME (uploads and transforms).
 */
public class BackendServer {
    /** Set in the system properties (shared by every class loader of the JVM) once this JVM serves the port. */
    private static final String STARTED = "backend.started";

    private final File dir;
    private final File files = new File(System.getProperty("java.io.tmpdir"), "backend-files");
    private final Properties data = new Properties();
    private final Map<Integer, Integer> useCounts = new HashMap<>();

    private BackendServer(File dir) throws IOException {
        this.dir = dir;
        try (InputStream in = new FileInputStream(new File(dir, "data.properties"))) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        files.mkdirs();
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("backend on http://localhost:" + port() + "/");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; a port that is already bound counts as a running server. */
    public static void ensureStarted() {
        synchronized (System.class) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                String d = System.getProperty("backend.dir", "stubs/backend");
                BackendServer backend = new BackendServer(new File(d));
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
                server.createContext("/", backend::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                // threads take the daemon flag of the thread that creates them: the JVM may end while it runs
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.setProperty(STARTED, "true");
            } catch (BindException e) {
                // already running (another sandbox's copy of this class, or another process)
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend could not start", e);
            }
        }
    }

    private static int port() {
        return Integer.getInteger("backend.port", 18080);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI());
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (Boolean.getBoolean("backend.fail")) {
                throw new IllegalStateException("backend.fail is set");
            }
            if (path.startsWith("/images/") || path.startsWith("/files/")) {
                File f = file(path);
                if (f == null || !f.isFile()) {
                    throw new IllegalArgumentException("no such image: " + path);
                }
                send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                return;
            }
            String json;
            switch (path) {
                case "/matting/categories":
                    json = categories("matting");
                    break;
                case "/matting/items":
                    List<String> all = items("matting", base, Integer.parseInt(q.get("categoryId")));
                    int size = Integer.parseInt(q.get("pageSize"));
                    int from = Math.min(all.size(), Integer.parseInt(q.get("page")) * size);
                    json = "[" + String.join(",", all.subList(from, Math.min(all.size(), from + size))) + "]";
                    break;
                case "/matting/use":
                    json = use(Integer.parseInt(q.get("id")));
                    break;
                case "/wallpaper/categories":
                    json = categories("wallpaper");
                    break;
                case "/wallpaper/items":
                    json = "[" + String.join(",", items("wallpaper", base, Integer.parseInt(q.get("categoryId")))) + "]";
                    break;
                case "/upload":
                    json = upload(base, ex.getRequestBody().readAllBytes());
                    break;
                case "/face/detect":
                    json = detect(q.get("imgUrl"));
                    break;
                case "/face/transform":
                    json = transform(base, q.get("imgUrl"), Integer.parseInt(q.get("funcType")));
                    break;
                default:
                    throw new IllegalArgumentException("unknown path " + path);
            }
            send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            String msg = String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("\"", "\\\"");
            send(ex, e instanceof IOException ? 422 : 400, "application/json",
                    ("{\"error\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Rows of the data file whose key starts with prefix, sorted by the id that follows it: id -> fields. */
    private TreeMap<Integer, String[]> rows(String prefix) {
        TreeMap<Integer, String[]> rows = new TreeMap<>();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                rows.put(Integer.parseInt(key.substring(prefix.length())), data.getProperty(key).split(","));
            }
        }
        return rows;
    }

    private String categories(String kind) {
        List<String> out = new ArrayList<>();
        rows(kind + ".category.").forEach((id, f) -> out.add("{\"categoryId\":" + id + ",\"name\":" + str(f[0]) + "}"));
        return "[" + String.join(",", out) + "]";
    }

    /** The items of a category as JSON objects; matting items (with a count column) also tell their users. */
    private List<String> items(String kind, String base, int categoryId) {
        List<String> out = new ArrayList<>();
        rows(kind + ".item.").forEach((id, f) -> {
            if (Integer.parseInt(f[0]) == categoryId) {
                out.add("{\"id\":" + id + ",\"name\":" + str(f[1]) + ",\"imageUrl\":" + str(base + "images/" + f[2])
                        + (f.length > 3 ? ",\"userNum\":" + userNum(id) : "") + "}");
            }
        });
        return out;
    }

    private synchronized int userNum(int id) {
        return useCounts.computeIfAbsent(id, k -> Integer.parseInt(data.getProperty("matting.item." + k).split(",")[3]));
    }

    private synchronized String use(int id) {
        if (data.getProperty("matting.item." + id) == null) {
            throw new IllegalArgumentException("no matting item " + id);
        }
        int n = userNum(id) + 1;
        useCounts.put(id, n);
        return "{\"id\":" + id + ",\"userNum\":" + n + "}";
    }

    private String upload(String base, byte[] body) throws IOException {
        if (body.length == 0) {
            throw new IllegalArgumentException("empty upload");
        }
        String name = UUID.randomUUID() + ".img";
        Files.write(new File(files, name).toPath(), body);
        return "{\"url\":" + str(base + "files/" + name) + "}";
    }

    /** The face of a picture: no AI, the gender follows the picture's mean colour (redder than blue: Female). */
    private String detect(String imgUrl) throws IOException {
        BufferedImage img = image(imgUrl);
        long red = 0;
        long blue = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                red += (rgb >> 16) & 0xff;
                blue += rgb & 0xff;
            }
        }
        return "{\"gender\":" + str(red > blue ? "Female" : "Male") + "}";
    }

    /** A face effect: one plain image operation per function type, stored as a new picture. */
    private String transform(String base, String imgUrl, int funcType) throws IOException {
        if (funcType < 101 || funcType > 107) {
            throw new IllegalArgumentException("unknown function " + funcType);
        }
        BufferedImage src = image(imgUrl);
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = funcType == 105 ? src.getRGB(w - 1 - x, y) // gender: mirrored
                        : funcType == 104 ? src.getRGB(x / 8 * 8, y / 8 * 8) : src.getRGB(x, y); // age: pixelated
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                int grey = (r * 30 + g * 59 + b * 11) / 100;
                switch (funcType) {
                    case 101: // young: brighter
                        r = Math.min(255, r + 40);
                        g = Math.min(255, g + 40);
                        b = Math.min(255, b + 40);
                        break;
                    case 102: // old: grey
                        r = g = b = grey;
                        break;
                    case 103: // foreign: inverted
                        r = 255 - r;
                        g = 255 - g;
                        b = 255 - b;
                        break;
                    case 106: // cartoon: four levels a channel
                        r = r / 64 * 85;
                        g = g / 64 * 85;
                        b = b / 64 * 85;
                        break;
                    case 107: // ancient: sepia
                        r = Math.min(255, grey + 40);
                        g = Math.min(255, grey + 20);
                        b = grey;
                        break;
                    default:
                        break;
                }
                out.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        String name = UUID.randomUUID() + ".png";
        ImageIO.write(out, "png", new File(files, name));
        return "{\"imgUrl\":" + str(base + "files/" + name) + "}";
    }

    /** Reads a picture this server serves, from its URL. */
    private BufferedImage image(String imgUrl) throws IOException {
        File f = imgUrl == null ? null : file(URI.create(imgUrl).getPath());
        BufferedImage img = f == null || !f.isFile() ? null : ImageIO.read(f);
        if (img == null) {
            throw new IOException("no face: cannot read image " + imgUrl);
        }
        return img;
    }

    private File file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty() || name.startsWith(".")) {
            return null;
        }
        return path.startsWith("/images/") ? new File(dir, "images/" + name)
                : path.startsWith("/files/") ? new File(files, name) : null;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> q = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String kv : uri.getRawQuery().split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
