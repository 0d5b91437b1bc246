package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Plain stand-in for the translation server (Baidu-style general translation API), which cannot be had here and which
 * no served package replaces offline. It checks the request as the real API does (appid known, sign =
 * md5(appid + q + salt + key)) and answers {"from","to","trans_result":[{"src","dst"}]} with each source line as its
 * own "translation", so the app's request, parsing and display run. A wrong appid or sign gets the API's error JSON.
 */
public final class TranslateServer {
    public static HttpServer start(int port, String appId, String secretKey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            Map<String, String> p = Http.params(ex, Http.body(ex));
            String q = p.getOrDefault("q", "");
            if (q.isEmpty() || p.get("from") == null || p.get("to") == null || p.get("salt") == null) {
                Http.send(ex, 200, "{\"error_code\":\"54000\",\"error_msg\":\"PARAM_FROM_TO_OR_Q_EMPTY\"}");
            } else if (!appId.equals(p.get("appid"))) {
                Http.send(ex, 200, "{\"error_code\":\"52003\",\"error_msg\":\"UNAUTHORIZED USER\"}");
            } else if (!md5(appId + q + p.get("salt") + secretKey).equalsIgnoreCase(p.getOrDefault("sign", ""))) {
                Http.send(ex, 200, "{\"error_code\":\"54001\",\"error_msg\":\"Invalid Sign\"}");
            } else {
                StringBuilder json = new StringBuilder("{\"from\":" + Http.quote(p.get("from")) + ",\"to\":" + Http.quote(p.get("to")) + ",\"trans_result\":[");
                String[] lines = q.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    json.append(i == 0 ? "" : ",").append("{\"src\":").append(Http.quote(lines[i])).append(",\"dst\":").append(Http.quote(lines[i])).append('}');
                }
                Http.send(ex, 200, json.append("]}").toString());
            }
        });
        server.start();
        return server;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private TranslateServer() {
    }
}
