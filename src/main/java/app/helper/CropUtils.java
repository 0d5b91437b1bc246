/*
 * Finds the four corner points of a document in a bitmap with SmartCropper and returns null
 * instead of a detection that is too small or incomplete.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.Point;

import me.pqpo.smartcropperlib.SmartCropper;

public class CropUtils {

    public static boolean isValidQuad(Point[] p) {
        return !(p == null || p.length != 4 || p[0] == null || p[1] == null || p[2] == null || p[3] == null);
    }

    public static double distance(Point a, Point b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return Math.sqrt(dx*dx+dy*dy);
    }

    public static Point[] detectCorners(Bitmap bitmap, float minSideLength, boolean singleObject) {
        Point[] p = null;
        // When singleObject is false no scan runs, p stays null, and the method returns null.
        if (singleObject) {
            p = SmartCropper.scan(bitmap);
            // The sides are measured in the point order 0-1-2-3 plus the 0-2 diagonal; with
            // minSideLength 50, any of these at 50 or less discards the whole result.
            double l12 = distance(p[0], p[1]);
            double l23 = distance(p[1], p[2]);
            double l34 = distance(p[2], p[3]);
            double l41 = distance(p[3], p[0]);
            double l13 = distance(p[0], p[2]);

            // reject quads with a side or diagonal that is too short
            if (l12 <= minSideLength || l23 <= minSideLength || l34 <= minSideLength || l41 <= minSideLength || l13 <= minSideLength){
                p = null;
            }
        }
        if(!isValidQuad(p)) return null;
        return p;
    }
}
