package stubshadow;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Stand-in for RenderScript's allocations on the host (Robolectric), which has no RenderScript driver: an allocation
 * made from a bitmap keeps that bitmap's pixels, a script leaves its result in its output allocation, and
 * copyTo(Bitmap) writes those pixels. Only what ImageFilters.blurBitmap calls; registered in robolectric.properties.
 */
@Implements(Allocation.class)
public class ShadowAllocation {
    int[] pixels;
    int width, height;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage) {
        Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, b, mips, usage);
        ShadowAllocation shadow = Shadow.extract(allocation);
        shadow.width = b.getWidth();
        shadow.height = b.getHeight();
        shadow.pixels = new int[shadow.width * shadow.height];
        b.getPixels(shadow.pixels, 0, shadow.width, 0, 0, shadow.width, shadow.height);
        return allocation;
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        if (pixels != null) b.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage);
    }
}
