package core.scan.app.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daldevel.picturetoword.R;

import java.io.FileOutputStream;
import java.io.IOException;

import app.scanner.main.fragment.BaseFragment;
import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * One page of MultiScanActivity's crop editor. It shows the page image with its crop quad: saved
 * points when the caller gave some, else the detected document corners, else the whole image.
 * Crop mode shows that quad, whole-image mode the full frame; rotate turns the page a quarter
 * turn. setImagePath crops the page with the current quad and writes the result to that path.
 * In certificate mode only the points are wanted (they are applied to the original image later),
 * so the page is not rotated.
 */
public class CropFragment extends BaseFragment {

    /** Longest side the page is decoded at for editing. */
    public static final int MAX_SIDE = 2048;

    public String imagePath;
    public Point[] initPoints;
    public int index;
    public int position;
    public boolean certificateMode;
    public boolean cropMode = true;
    public int rotation;

    public CropImageView cropView;
    public Bitmap bitmap;
    public boolean loaded;

    /**
     * @param path        the page image
     * @param points      saved crop points in the image's pixels, or null
     * @param index       this page's index in the pager
     * @param currentPage the page shown first
     */
    public void init(String path, Point[] points, int index, int currentPage) {
        this.imagePath = path;
        this.initPoints = points;
        this.index = index;
        this.position = currentPage;
    }

    public void setCertificateMode(boolean certificateMode) {
        this.certificateMode = certificateMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        cropView = view.findViewById(R.id.crop_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shown page and its neighbours (visible in the pager's margins) load at once; the
        // others load when they are selected (refresh).
        if (Math.abs(index - position) <= 1) refresh();
    }

    /** Loads the page if it is not loaded yet and redraws it. */
    public void refresh() {
        if (cropView == null) return;
        if (!loaded) {
            bitmap = decode(imagePath);
            if (bitmap == null) return;
            loaded = true;
            showBitmap(savedPoints());
        }
        cropView.invalidate();
    }

    /**
     * Shows bitmap. Crop mode: the given points, else the detected quad (the whole image when none
     * is found); whole-image mode: the full frame.
     */
    public void showBitmap(Point[] points) {
        cropView.setAutoScanEnable(cropMode);
        cropView.setImageToCrop(bitmap, 50);
        if (cropMode && points != null) cropView.setCropPoints(points);
    }

    /** The saved points in the loaded bitmap's pixels (null when none or after a rotation). */
    public Point[] savedPoints() {
        if (initPoints == null || rotation != 0) return null;
        return scalePoints(initPoints, 1f / sampleScale(imagePath, bitmap));
    }

    /** true: the saved or detected quad; false: the whole image. */
    public void setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
        if (!loaded) return;
        showBitmap(savedPoints());
    }

    /** Turns the page a quarter turn clockwise (not in certificate mode). */
    public void rotate() {
        if (certificateMode || !loaded) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) bitmap.recycle();
        bitmap = rotated;
        rotation = (rotation + 90) % 360;
        showBitmap(null);
    }

    /** The crop quad in the pixels of the original image file (full image when not loaded). */
    public Point[] getCropPoints() {
        if (!loaded) {
            if (initPoints != null) return initPoints;
            BitmapFactory.Options options = bounds(imagePath);
            return new Point[]{new Point(0, 0), new Point(options.outWidth, 0),
                    new Point(options.outWidth, options.outHeight), new Point(0, options.outHeight)};
        }
        return scalePoints(cropView.getCropPoints(), sampleScale(imagePath, bitmap));
    }

    /** Crops the page with the current quad and writes it to path as JPEG; unloaded pages are left as they are. */
    public void setImagePath(String path) {
        if (!loaded || path == null) return;
        Bitmap cropped = cropView.crop();
        if (cropped == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cropped != bitmap) cropped.recycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        bitmap = null;
        loaded = false;
        cropView = null;
    }

    public static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static Bitmap decode(String path) {
        if (path == null) return null;
        BitmapFactory.Options options = bounds(path);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** File pixels per loaded-bitmap pixel (1 unless the file was decoded smaller). */
    public static float sampleScale(String path, Bitmap bitmap) {
        BitmapFactory.Options options = bounds(path);
        if (bitmap == null || options.outWidth <= 0 || bitmap.getWidth() <= 0) return 1f;
        return (float) options.outWidth / bitmap.getWidth();
    }

    public static Point[] scalePoints(Point[] points, float scale) {
        if (points == null) return null;
        Point[] result = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = points[i] == null ? null : new Point(Math.round(points[i].x * scale), Math.round(points[i].y * scale));
        }
        return result;
    }
}
