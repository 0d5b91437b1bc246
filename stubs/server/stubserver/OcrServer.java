package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the text-OCR server (Baidu-style REST API) that the app's RecognizeHelper and OcrClient call:
 * POST .../general_basic, .../accurate_basic or .../handwriting with the form field image = Base64 of the picture.
 * It recognises the picture for real with Debian's tesseract and answers {"words_result":[{"words":line}],...};
 * a missing or unreadable picture gets the API's error JSON (error_code, error_msg).
 */
public final class OcrServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            byte[] body = Http.body(ex);
            Map<String, String> params = Http.params(ex, body);
            String image = params.get("image");
            if (image == null || image.isEmpty()) {
                Http.send(ex, 200, "{\"error_code\":216200,\"error_msg\":\"empty image\"}");
                return;
            }
            List<String> lines = new ArrayList<>();
            try {
                for (String line : Tesseract.run(Base64.getMimeDecoder().decode(image), "txt").split("\n")) {
                    if (!line.trim().isEmpty()) lines.add(line.trim());
                }
            } catch (IOException | IllegalArgumentException e) {
                Http.send(ex, 200, "{\"error_code\":216201,\"error_msg\":\"image format error\"}");
                return;
            }
            StringBuilder json = new StringBuilder("{\"log_id\":" + System.nanoTime() + ",\"words_result_num\":" + lines.size() + ",\"words_result\":[");
            for (int i = 0; i < lines.size(); i++) {
                json.append(i == 0 ? "" : ",").append("{\"words\":").append(Http.quote(lines.get(i))).append('}');
            }
            Http.send(ex, 200, json.append("]}").toString());
        });
        server.start();
        return server;
    }

    private OcrServer() {
    }
}
