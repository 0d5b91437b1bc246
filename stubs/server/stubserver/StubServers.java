package stubserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the replacement servers on the 127.0.0.1 ports that the app's settings resource
 * (src/main/res/values/settings.xml) names: LeanCloud, text OCR, translation and table OCR.
 * Run as a program (stubs/start) it keeps them up; tests and the launcher call ensureStarted().
 */
public final class StubServers {
    public static final String TRANSLATE_APP_ID = "YOUR_BAIDU_TRANSLATE_APP_ID";
    public static final String TRANSLATE_KEY = "YOUR_BAIDU_TRANSLATE_SECRET_KEY";
    /** Starts each server whose port is free (another process may run them); LeanCloud keeps its data in dataDir. */
    public static synchronized void ensureStarted(Path dataDir) throws IOException {
        String settings = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")), "UTF-8");
        int lc = port(settings, "server_leancloud"), ocr = port(settings, "server_ocr");
        int translate = port(settings, "server_translate"), table = port(settings, "server_table_ocr");
        if (free(lc)) LeanCloudServer.start(lc, dataDir);
        if (free(ocr)) OcrServer.start(ocr);
        if (free(translate)) TranslateServer.start(translate, TRANSLATE_APP_ID, TRANSLATE_KEY);
        if (free(table)) TableOcrServer.start(table);
    }

    static int port(String settings, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*>[^<]*?127\\.0\\.0\\.1:(\\d+)").matcher(settings);
        if (!m.find()) throw new IllegalStateException("no 127.0.0.1 port for " + name + " in settings.xml");
        return Integer.parseInt(m.group(1));
    }

    static boolean free(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted(Paths.get(args.length > 0 ? args[0] : "target/stubs"));
        System.out.println("[stubs] replacement servers up");
        Thread.currentThread().join();
    }

    private StubServers() {
    }
}
