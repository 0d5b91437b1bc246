// Stands in for SmartCropper's CropImageView (me.pqpo:SmartCropper, not served by any registry).
// Only the members the app calls: shows the image with the crop quad, lets the user drag its
// corners, and crops the chosen quad through SmartCropper.crop.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import me.pqpo.smartcropperlib.SmartCropper;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private Point[] cropPoints;
    private boolean autoScanEnable = true;
    private int dragIndex = -1;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.parseColor("#3A78E5"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /** With auto scan on, setImageToCrop looks for the document's corners. */
    public void setAutoScanEnable(boolean enable) {
        autoScanEnable = enable;
    }

    /**
     * Shows the bitmap and sets the crop quad: the detected corners when auto scan is on and every
     * side of the detected quad is longer than minSideLength, otherwise the whole image.
     */
    public void setImageToCrop(Bitmap bmp, float minSideLength) {
        bitmap = bmp;
        setImageBitmap(bmp);
        if (bmp == null) {
            cropPoints = null;
            return;
        }
        Point[] points = autoScanEnable ? SmartCropper.scan(bmp) : null;
        if (points != null) {
            for (int i = 0; i < 4; i++) {
                Point a = points[i], b = points[(i + 1) % 4];
                if (Math.hypot(a.x - b.x, a.y - b.y) <= minSideLength) {
                    points = null;
                    break;
                }
            }
        }
        cropPoints = points != null ? points : fullImagePoints(bmp);
        invalidate();
    }

    public void setCropPoints(Point[] points) {
        cropPoints = points;
        invalidate();
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    /** The chosen quad cut out of the image and straightened. */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        return SmartCropper.crop(bitmap, cropPoints != null ? cropPoints : fullImagePoints(bitmap));
    }

    private static Point[] fullImagePoints(Bitmap bmp) {
        int w = bmp.getWidth() - 1;
        int h = bmp.getHeight() - 1;
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        float[] pts = viewPoints();
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(pts[i * 2], pts[i * 2 + 1]);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], 16, pointPaint);
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], 16, linePaint);
        }
    }

    private float[] viewPoints() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[i * 2] = cropPoints[i].x;
            pts[i * 2 + 1] = cropPoints[i].y;
        }
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 4; i++) {
            pts[i * 2] += getPaddingLeft();
            pts[i * 2 + 1] += getPaddingTop();
        }
        return pts;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                float[] pts = viewPoints();
                dragIndex = -1;
                double best = 48 * getResources().getDisplayMetrics().density;
                for (int i = 0; i < 4; i++) {
                    double d = Math.hypot(pts[i * 2] - event.getX(), pts[i * 2 + 1] - event.getY());
                    if (d < best) {
                        best = d;
                        dragIndex = i;
                    }
                }
                return dragIndex >= 0;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    Matrix inverse = new Matrix();
                    getImageMatrix().invert(inverse);
                    float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                    inverse.mapPoints(p);
                    int x = (int) Math.max(0, Math.min(bitmap.getWidth() - 1, p[0]));
                    int y = (int) Math.max(0, Math.min(bitmap.getHeight() - 1, p[1]));
                    cropPoints[dragIndex] = new Point(x, y);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragIndex = -1;
                break;
        }
        return super.onTouchEvent(event);
    }
}
