/*
 * Glide transformation that center-crops a bitmap to the aspect ratio of the requested output size
 * and paints it with a separate radius per corner. The constructor stores four radii, given in
 * output pixels, and takes Glide's shared bitmap pool. transform first picks the crop size, then
 * scales the radii into crop pixels and draws the source through a translated shader along a
 * rounded path into a pooled bitmap. cacheKey joins the class name and the four radii, so
 * updateDiskCacheKey, equals and hashCode all agree.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransform implements Transformation<Bitmap> {

   /**
    * Supplies reusable output bitmaps, and the returned BitmapResource hands its bitmap back to
    * this same pool when released.
    */
   public BitmapPool bitmapPool;

   /**
    * Radii are in output pixels relative to outHeight; transform never changes these fields.
    */
   public float topLeftRadius;
   public boolean hasTopLeft;
   public float bottomLeftRadius;
   public boolean hasBottomLeft;
   public float topRightRadius;
   public boolean hasTopRight;
   public float bottomRightRadius;
   public boolean hasBottomRight;

   /**
    * Argument order is topLeft, bottomLeft, topRight, bottomRight, which differs from the
    * clockwise order the path array uses.
    */
   public RoundedCornersTransform (Context cxt, float topLeft, float bottomLeft, float topRight, float bottomRight) {
      bitmapPool = Glide.get(cxt).getBitmapPool();
      this.topLeftRadius = topLeft;
      if(topLeft != 0f) hasTopLeft = true;
      this.bottomLeftRadius = bottomLeft;
      if(bottomLeft != 0f) hasBottomLeft = true;
      this.topRightRadius = topRight;
      if(topRight != 0f) hasTopRight = true;
      this.bottomRightRadius = bottomRight;
      if(bottomRight != 0f) hasBottomRight = true;
   }

   @Override
   public Resource<Bitmap> transform (Context context, Resource<Bitmap> in, int outWidth, int outHeight) {
      Bitmap source = in.get();
      int w;
      int h;
      // A landscape output keeps the full source width first. Source 1000x800 at output 200x100
      // gives w 1000, h 500; source 1000x400 gives h 500, which is over 400, so h becomes 400 and
      // w becomes 800.
      if(outWidth > outHeight){
         w = source.getWidth();
         h = (int)(source.getWidth() * ((float) outHeight /outWidth));
         if(h > source.getHeight()){
            h = source.getHeight();
            w = (int)(source.getHeight() * ((float) outWidth /outHeight));
         }
      }else if(outWidth < outHeight){
         // A portrait output mirrors the landscape case, keeping the full height first and falling
         // back to the full width when the computed width overflows.
         h = source.getHeight();
         w = (int)(source.getHeight() * ((float) outWidth /outHeight));
         if(w > source.getWidth()){
            w = source.getWidth();
            h = (int)(source.getWidth() * ((float) outHeight /outWidth));
         }
      }else{
         // A square output takes a square whose side is the shorter source side.
         w = h = Math.min(source.getWidth(), source.getHeight());
      }

     // Radii are scaled into crop pixels. For example, 10 at outHeight 100 with h 500 becomes 50.
     // The scaled radii are kept local so that a reused instance does not compound them.
     float topLeftRadius = this.topLeftRadius * (h / (float)outHeight);
     float bottomLeftRadius = this.bottomLeftRadius * (h / (float)outHeight);
     float topRightRadius = this.topRightRadius * (h / (float)outHeight);
     float bottomRightRadius = this.bottomRightRadius * (h / (float)outHeight);

      // The pool can return null, so a fresh ARGB_8888 bitmap of the crop size is the fallback.
      Bitmap bitmap = bitmapPool.get(w, h, Bitmap.Config.ARGB_8888);
      if (bitmap == null) {
         bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      }
      final Canvas canvas = new Canvas(bitmap);
      final Paint paint = new Paint();
      BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
      // Half the leftover on each axis centers the crop. A source width of 1000 with w 800 gives
      // dx 100, so source columns 100 to 899 are drawn.
      int dx = (source.getWidth() - w) / 2;
      int dy = (source.getHeight() - h) / 2;
      if (dx != 0 || dy != 0) {
         Matrix matrix = new Matrix();
         matrix.setTranslate(-dx, -dy);
         shader.setLocalMatrix(matrix);
      }
      paint.setShader(shader);
      paint.setAntiAlias(true);
      RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
      // addRoundRect takes x,y radius pairs clockwise from top-left; equal x and y give circular
      // arcs.
      float[] radius = new float[8];
      radius[0] = radius[1] = topLeftRadius;
      radius[2] = radius[3] = topRightRadius;
      radius[4] = radius[5] = bottomRightRadius;
      radius[6] = radius[7] = bottomLeftRadius;
      Path path = new Path();
      path.addRoundRect(rectF,radius, Path.Direction.CW);
      // Only pixels inside the rounded path are painted, so a freshly created bitmap keeps
      // transparent corners.
      canvas.drawPath(path,paint);
      return BitmapResource.obtain(bitmap,bitmapPool);
   }

   @Override
   public void updateDiskCacheKey (MessageDigest messageDigest) {
      // CHARSET comes from Glide's Key interface, which Transformation extends.
      messageDigest.update(cacheKey().getBytes(CHARSET));
   }

   private String cacheKey () {
      // Float radii are rendered with Float.toString, so instances built with equal radii share
      // cache entries.
      return getClass().getName() + ":" + topLeftRadius + ":" + bottomLeftRadius + ":" + topRightRadius + ":" + bottomRightRadius;
   }

   @Override
   public boolean equals (Object o) {
      // Equality compares the same key string that feeds hashCode and the disk cache key.
      return o instanceof RoundedCornersTransform && cacheKey().equals(((RoundedCornersTransform) o).cacheKey());
   }

   @Override
   public int hashCode () {
      return cacheKey().hashCode();
   }

}//end
