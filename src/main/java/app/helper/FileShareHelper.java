package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util2.AppInfoHelper;
import app.util2.StorageDirs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves, decodes, rotates, compresses, copies and shares the app's files. Shared files go out
 * through the FileProvider declared in the manifest (paths in res/xml/file_paths.xml).
 */
public class FileShareHelper {

    public static final String TAG = "FileShareHelper";
    public static final String AUTHORITY = "com.daldevel.picturetoword.fileprovider";

    /** The app's folder under the storage root (StorageDirs.getOrCreateDir adds the root). */
    public static final String APP_FOLDER = "PictureToWord";

    /** Longest side a decoded page keeps; larger pictures are decoded at a power-of-two sample. */
    public static final int MAX_DECODE_SIDE = 4096;

    /**
     * Writes the bitmap to path (PNG when the path ends in .png, otherwise JPEG) and returns the
     * path, or null when there is no bitmap or the write fails.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean png = path.toLowerCase().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap: " + path, e);
            return null;
        }
    }

    /** Decodes the picture at path (mutable, at most MAX_DECODE_SIDE a side); null if none. */
    public static Bitmap decodeBitmap(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        return decodeSampled(path, MAX_DECODE_SIDE, true);
    }

    /** The picture at path decoded at the power-of-two sample that keeps it at most maxSide a side. */
    private static Bitmap decodeSampled(String path, int maxSide, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        options.inMutable = mutable;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A new bitmap turned clockwise by degrees about its centre. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Compresses a large picture in place: decoded at most 2048 a side and written back as JPEG
     * at quality 80. Returns the path.
     */
    public static String compressImage(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String path = file.getAbsolutePath();
        Bitmap bitmap = decodeSampled(path, 2048, false);
        if (bitmap == null) {
            return path;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.e(TAG, "compressImage: " + path, e);
        }
        bitmap.recycle();
        return path;
    }

    /**
     * Normal-quality copy of a picture (JPEG quality 60, at most 1600 a side) in the cache dir,
     * under the original file's name; the original stays as it is. Returns the copy's path, or
     * the original path when it cannot be decoded.
     */
    public static String compressImage(String path, Context context) {
        if (!isFileExists(path)) {
            return path;
        }
        Bitmap bitmap = decodeSampled(path, 1600, false);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } catch (IOException e) {
            Log.e(TAG, "compressImage: " + path, e);
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /** A new, unused file for an edited page: <APP_FOLDER>/<prefix>/<prefix>_<name>_<index>.jpg. */
    public static File createTempFile(Context context, String prefix, int index) {
        File dir = StorageDirs.getOrCreateDir(context, APP_FOLDER + "/" + prefix);
        return new File(dir, prefix + "_" + AppInfoHelper.createFileName() + "_" + index + ".jpg");
    }

    public static File getOutputFile(Context context, String prefix) {
        return createTempFile(context, prefix, 0);
    }

    /** Deletes the file at path; a null path or a missing file gives false. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    /** The file's bytes as Base64 without line breaks. */
    public static String readFileBase64(String path) throws IOException {
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        }
    }

    /** content:// address of a file for other apps, through the app's FileProvider. */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static String getMimeType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".pdf")) return "application/pdf";
        if (lower.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (lower.endsWith(".doc")) return "application/msword";
        if (lower.endsWith(".xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (lower.endsWith(".txt")) return "text/plain";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return "*/*";
    }

    /** Opens the system share sheet for one file. */
    public static void shareFile(Context context, String path) {
        if (!isFileExists(path)) {
            Toast.makeText(context, "文件不存在，分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, new File(path)));
        startChooser(context, intent);
    }

    /** Opens the system share sheet for several files (missing ones are left out). */
    public static void shareFiles(Context context, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        String type = null;
        if (paths != null) {
            for (String path : paths) {
                if (!isFileExists(path)) {
                    continue;
                }
                uris.add(getUri(context, new File(path)));
                String mime = getMimeType(path);
                if (type == null) {
                    type = mime;
                } else if (!type.equals(mime)) {
                    type = type.startsWith("image/") && mime.startsWith("image/") ? "image/*" : "*/*";
                }
            }
        }
        if (uris.isEmpty()) {
            Toast.makeText(context, "文件不存在，分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startChooser(context, intent);
    }

    private static void startChooser(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
