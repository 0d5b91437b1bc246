package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the LeanCloud storage server that the app reaches through the real SDK (cn.leancloud storage-core),
 * speaking the REST paths the SDK uses:
 * - objects per class: POST /1.1/classes/C creates, PUT /1.1/classes/C/id updates, GET /1.1/classes/C/id fetches,
 *   GET /1.1/classes/C?where={...} queries (equality of fields, as the app asks);
 * - files: POST /1.1/fileTokens, then the bytes PUT to the upload_url it names (stored on disk), POST
 *   /1.1/fileCallback; GET /files/id serves them back;
 * - SMS codes: a plain stand-in for the SMS gateway. POST /1.1/requestSmsCode issues a random 6-digit code for the
 *   phone and writes it to this server's log (standard output and dataDir/sms.log); POST /1.1/verifySmsCode/code
 *   accepts only that code.
 * On the same port, GET /privacy.html stands in for the maker's web page server: a plain privacy page of its own.
 */
public final class LeanCloudServer {
    static final String PRIVACY_PAGE = "<html><head><meta charset=\"utf-8\"></head><body>"
            + "<h3>隐私政策（在线版）</h3>"
            + "<p>识别、翻译、登录和反馈时，所需的图片、文字或手机号才会发送到服务器；扫描记录和导出的文件只保存在您的设备上。</p>"
            + "<p>您可以随时在设置中删除记录、关闭个性化推荐或注销账号。</p></body></html>";
    private final Map<String, Map<String, Map<String, Object>>> classes = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;
    private final String base;

    private LeanCloudServer(Path dataDir, String base) {
        this.dataDir = dataDir;
        this.base = base;
    }

    /** Files go to dataDir/files; the SMS gateway's log (its outbox) is dataDir/sms.log. */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        Files.createDirectories(dataDir.resolve("files"));
        LeanCloudServer lc = new LeanCloudServer(dataDir, "http://127.0.0.1:" + port);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                lc.handle(ex);
            } catch (RuntimeException e) {
                Http.send(ex, 400, "{\"code\":107,\"error\":" + Http.quote(String.valueOf(e.getMessage())) + "}");
            }
        });
        server.start();
        return server;
    }


    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] path = ex.getRequestURI().getPath().split("/");
        byte[] body = Http.body(ex);
        String text = new String(body, StandardCharsets.UTF_8);
        if (path.length >= 4 && path[2].equals("classes")) {
            Map<String, Map<String, Object>> objects = classes.computeIfAbsent(path[3], k -> new ConcurrentHashMap<>());
            String now = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
            if (path.length == 4 && method.equals("POST")) {
                Map<String, Object> o = new LinkedHashMap<>((Map<String, Object>) Json.parse(text));
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                o.put("objectId", id);
                o.put("createdAt", now);
                o.put("updatedAt", now);
                objects.put(id, o);
                Http.send(ex, 201, "{\"objectId\":\"" + id + "\",\"createdAt\":\"" + now + "\"}");
            } else if (path.length == 5 && method.equals("PUT")) {
                Map<String, Object> o = objects.get(path[4]);
                if (o == null) {
                    Http.send(ex, 404, "{\"code\":101,\"error\":\"Object not found.\"}");
                    return;
                }
                o.putAll((Map<String, Object>) Json.parse(text));
                o.put("updatedAt", now);
                Http.send(ex, 200, "{\"objectId\":\"" + path[4] + "\",\"updatedAt\":\"" + now + "\"}");
            } else if (path.length == 5 && method.equals("GET")) {
                Map<String, Object> o = objects.get(path[4]);
                Http.send(ex, o == null ? 404 : 200, o == null ? "{\"code\":101,\"error\":\"Object not found.\"}" : Json.write(o));
            } else if (path.length == 4 && method.equals("GET")) {
                Map<String, String> params = Http.params(ex, body);
                Map<String, Object> where = params.containsKey("where") ? (Map<String, Object>) Json.parse(params.get("where")) : Map.of();
                List<Object> results = new ArrayList<>();
                for (Map<String, Object> o : objects.values()) {
                    if (matches(o, where)) results.add(o);
                }
                Http.send(ex, 200, Json.write(Map.of("results", results)));
            } else {
                Http.send(ex, 404, "{\"code\":404,\"error\":\"unsupported\"}");
            }
        } else if (path.length == 3 && path[2].equals("fileTokens")) {
            Map<String, Object> file = new LinkedHashMap<>((Map<String, Object>) Json.parse(text));
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            file.put("objectId", id);
            file.put("url", base + "/files/" + id);
            classes.computeIfAbsent("_File", k -> new ConcurrentHashMap<>()).put(id, file);
            Http.send(ex, 200, Json.write(Map.of("objectId", id, "token", id, "upload_url", base + "/upload/" + id,
                    "provider", "s3", "url", base + "/files/" + id, "bucket", "files", "key", id)));
        } else if (path.length == 3 && path[1].equals("upload") && method.equals("PUT")) {
            Files.write(dataDir.resolve("files").resolve(path[2]), body);
            Http.send(ex, 200, "{}");
        } else if (path.length == 3 && path[2].equals("fileCallback")) {
            Http.send(ex, 200, "{}");
        } else if (path.length == 3 && path[1].equals("files") && Files.isRegularFile(dataDir.resolve("files").resolve(path[2]))) {
            Http.send(ex, 200, "application/octet-stream", Files.readAllBytes(dataDir.resolve("files").resolve(path[2])));
        } else if (ex.getRequestURI().getPath().equals("/privacy.html")) {
            Http.send(ex, 200, "text/html;charset=utf-8", PRIVACY_PAGE.getBytes(StandardCharsets.UTF_8));
        } else if (path.length == 3 && path[2].equals("requestSmsCode")) {
            String phone = (String) ((Map<String, Object>) Json.parse(text)).get("mobilePhoneNumber");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            String line = "[sms] code for " + phone + ": " + code + "\n";
            System.out.print(line);
            Files.write(dataDir.resolve("sms.log"), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            Http.send(ex, 200, "{}");
        } else if (path.length == 4 && path[2].equals("verifySmsCode")) {
            String phone = (String) ((Map<String, Object>) Json.parse(text)).get("mobilePhoneNumber");
            String code = URLDecoder.decode(path[3], StandardCharsets.UTF_8);
            if (phone != null && code.equals(smsCodes.get(phone))) {
                smsCodes.remove(phone);
                Http.send(ex, 200, "{}");
            } else {
                Http.send(ex, 400, "{\"code\":603,\"error\":\"Invalid SMS code.\"}");
            }
        } else {
            Http.send(ex, 404, "{\"code\":404,\"error\":\"not found\"}");
        }
    }

    private static boolean matches(Map<String, Object> o, Map<String, Object> where) {
        for (Map.Entry<String, Object> c : where.entrySet()) {
            Object want = c.getValue(), have = o.get(c.getKey());
            if (want instanceof Number && have instanceof Number) {
                if (((Number) want).doubleValue() != ((Number) have).doubleValue()) return false;
            } else if (!Objects.equals(want, have)) {
                return false;
            }
        }
        return true;
    }
}
