package app.scan.core.ocr;

import android.content.Context;

import app.helper.RecognizeHelper;

import com.daldevel.picturetoword.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OCR client of the certificate screen. A thin caller of RecognizeHelper's request (general OCR
 * at R.string.server_ocr, Baidu REST shape) that hands back the server's raw JSON, whose
 * words_result[].words the caller reads. The request runs on its own thread, and the callback is
 * called on that thread; a failed request answers with a Baidu-style error JSON (error_code,
 * error_msg) and no words_result.
 */
public class OcrClient {

    public interface OcrCallback {
        void onProgress(int progress);

        void onResult(String json);
    }

    public static void recognize(final Context context, final String path, final OcrCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(0);
                String json;
                try {
                    String body = "image=" + java.net.URLEncoder.encode(RecognizeHelper.readImageBase64(path), "UTF-8");
                    json = RecognizeHelper.postForm(appContext.getString(R.string.server_ocr) + RecognizeHelper.PATH + "general_basic", body);
                } catch (Exception e) {
                    json = errorJson(e.getMessage());
                }
                callback.onProgress(100);
                callback.onResult(json);
            }
        }).start();
    }

    static String errorJson(String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("error_code", -1);
            o.put("error_msg", message == null ? "request failed" : message);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
