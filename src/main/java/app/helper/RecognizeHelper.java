package app.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import app.util.dialog.DialogListener;
import app.util.dialog.ErrorDialog;
import app.util.dialog.LoadingDialog;

import com.daldevel.picturetoword.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The app's text-OCR client. It posts the picture (form field image = Base64) to the OCR server
 * from R.string.server_ocr in the Baidu REST shape (general_basic, accurate_basic, handwriting)
 * and hands the lines of words_result[].words, joined with "\n", to onSuccess; an error JSON
 * (error_code, error_msg) or a failed request goes to onError. It works synchronously on the
 * caller's thread, so callers run it off the UI thread, and the callback runs on that thread.
 */
public class RecognizeHelper {

    public interface RecognizeCallback {
        void onSuccess(String result);

        void onError(String error);
    }

    public static final String PATH = "/rest/2.0/ocr/v1/";
    public static final int TIMEOUT_MS = 30000;
    /** Pictures above this size are sent as a smaller JPEG. */
    public static final long MAX_UPLOAD_BYTES = 3 * 1024 * 1024;

    public static void recognize(Context context, String path, RecognizeCallback callback) {
        post(context, "general_basic", path, callback);
    }

    public static void recognizeAccurate(Context context, String path, RecognizeCallback callback) {
        post(context, "accurate_basic", path, callback);
    }

    public static void recognizeHandwriting(Context context, String path, RecognizeCallback callback) {
        post(context, "handwriting", path, callback);
    }

    public static void post(Context context, String api, String path, RecognizeCallback callback) {
        String json;
        try {
            String body = "image=" + URLEncoder.encode(readImageBase64(path), "UTF-8");
            json = postForm(context.getString(R.string.server_ocr) + PATH + api, body);
        } catch (Exception e) {
            callback.onError("网络错误，请重试！");
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("error_code")) {
                callback.onError("识别失败：" + object.optString("error_msg", "") + "（" + object.opt("error_code") + "）");
                return;
            }
            JSONArray words = object.optJSONArray("words_result");
            StringBuilder text = new StringBuilder();
            if (words != null) {
                for (int i = 0; i < words.length(); i++) {
                    if (i > 0) {
                        text.append("\n");
                    }
                    text.append(words.getJSONObject(i).optString("words"));
                }
            }
            callback.onSuccess(text.toString());
        } catch (Exception e) {
            callback.onError("识别失败，请重试！");
        }
    }

    /** The picture as Base64; a large one is sent as a JPEG of at most 2048 a side. */
    public static String readImageBase64(String path) throws IOException {
        if (new File(path).length() <= MAX_UPLOAD_BYTES) {
            return FileShareHelper.readFileBase64(path);
        }
        Bitmap bitmap = FileShareHelper.decodeBitmap(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        float scale = Math.min(1f, 2048f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true) : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String postForm(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Shows a failed recognition on the UI thread: the loading dialog closes and the error dialog
     * offers "取消" (0, leaves the screen) or "重新拍摄" (1, closes the dialog).
     */
    public static void showRecognizeError(final Activity activity, final String message, final LoadingDialog loadingDialog) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (activity.isFinishing()) {
                    return;
                }
                ErrorDialog errorDialog = new ErrorDialog(activity, R.style.BottnDialog);
                errorDialog.show();
                errorDialog.setContent(message, "取消", "重新拍摄");
                errorDialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index == 0) {
                            activity.finish();
                        }
                    }
                });
            }
        });
    }
}
