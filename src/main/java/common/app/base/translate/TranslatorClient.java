/*
 * Each translate call builds a fresh random salt, signs appId, query, salt and secret key with
 * md5, and posts the UTF-8 form-encoded parameters to the resource base URL plus PATH. It returns
 * the raw body text without parsing, reading the error stream for status 400 and above, so a
 * non-null result can still be an error answer. Every failure, including a missing error stream,
 * ends in null, and the connection is closed on every path.
 */
package common.app.base.translate;

import android.util.Log;

import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

/**
 * Client of the general text translation API in the Baidu shape: the request carries appid, q,
 * from, to, salt and sign = md5(appid + q + salt + secretKey); the answer is the JSON text with
 * trans_result[].dst (or error_code/error_msg). The base URL is R.string.server_translate.
 */
public class TranslatorClient {
    public static final String PATH = "/api/trans/vip/translate";

    public String appId;
    public String secretKey;

    public TranslatorClient(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
    }

    /** Blocking; call off the UI thread. Returns the response body, or null when the request fails. */
    public String translate(String q, String from, String to) {
        // The same salt string goes into both the sign and the body; they must match for the sign
        // to check out.
        String salt = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        // The sign is computed over the raw query, not its URL-encoded form.
        String sign = md5(appId + q + salt + secretKey);
        HttpURLConnection connection = null;
        try {
            // Salt is decimal digits and sign is hex, so only the other four values are encoded.
            String body = "q=" + URLEncoder.encode(q, "UTF-8")
                    + "&from=" + URLEncoder.encode(from, "UTF-8")
                    + "&to=" + URLEncoder.encode(to, "UTF-8")
                    + "&appid=" + URLEncoder.encode(appId, "UTF-8")
                    + "&salt=" + salt
                    + "&sign=" + sign;
            // The base URL comes from the string resource at each call, through the application
            // context.
            String base = MainApplication.getContext().getString(R.string.server_translate);
            connection = (HttpURLConnection) new URL(base + PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Statuses under 400 read the normal body; 400 and above read the error stream, which
            // can be null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("TranslatorClient", "translate failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Gives 32 lowercase hex characters; masking with 0xff turns each byte into 0..255 so each
     * becomes exactly two digits, for example 0x0a becomes "0a".
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // A digest failure is rethrown unchecked, so translate's catch turns it into a null
            // result.
            throw new IllegalStateException(e);
        }
    }
}
