// Stands in for SmartCropper (me.pqpo:SmartCropper), whose native edge detector is not served by
// any registry. Only the members the app calls: scan (corner detection, plain: the whole image)
// and crop (perspective crop of the chosen quad).
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class SmartCropper {

    /**
     * Corners of the document in the bitmap, in the order left-top, right-top, right-bottom,
     * left-bottom. Without an edge detector the document is taken to be the whole image.
     */
    public static Point[] scan(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth() - 1;
        int h = bitmap.getHeight() - 1;
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    /**
     * Cuts the quad given by the four points (left-top, right-top, right-bottom, left-bottom) out of
     * the bitmap and straightens it into a rectangle whose sides are the longer of the opposite
     * edges.
     */
    public static Bitmap crop(Bitmap source, Point[] points) {
        if (source == null || points == null || points.length != 4) {
            return source;
        }
        Point lt = points[0], rt = points[1], rb = points[2], lb = points[3];
        int width = (int) Math.max(dist(lt, rt), dist(lb, rb));
        int height = (int) Math.max(dist(lt, lb), dist(rt, rb));
        if (width <= 0 || height <= 0) {
            return source;
        }
        boolean upright = lt.y == rt.y && lb.y == rb.y && lt.x == lb.x && rt.x == rb.x;
        if (upright) {
            // An axis-aligned quad is a plain sub-rectangle.
            int x = clamp(Math.min(lt.x, rt.x), 0, source.getWidth() - 1);
            int y = clamp(Math.min(lt.y, lb.y), 0, source.getHeight() - 1);
            int w = clamp(Math.abs(rt.x - lt.x) + 1, 1, source.getWidth() - x);
            int h = clamp(Math.abs(lb.y - lt.y) + 1, 1, source.getHeight() - y);
            Bitmap out = Bitmap.createBitmap(source, x, y, w, h);
            // Like the library, always hand back a new bitmap: callers recycle the source.
            return out != source ? out : source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        float[] src = {lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(source, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static double dist(Point a, Point b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
