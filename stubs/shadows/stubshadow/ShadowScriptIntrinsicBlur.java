package stubshadow;

import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;

/**
 * Stand-in for RenderScript's blur intrinsic on the host (Robolectric), which has no RenderScript driver: a Gaussian
 * blur of the input allocation's pixels, written in Java, into the output allocation (see ShadowAllocation). Only what
 * ImageFilters.blurBitmap calls; registered in robolectric.properties.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        ShadowAllocation in = Shadow.extract(input), out = Shadow.extract(aout);
        out.width = in.width;
        out.height = in.height;
        // the Gaussian's weights (sigma 0.4r + 0.6, 2r+1 taps), normalised to sum 1
        int r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6, sum = 0;
        double[] kernel = new double[2 * r + 1];
        for (int i = -r; i <= r; i++) sum += kernel[i + r] = Math.exp(-i * i / (2 * sigma * sigma));
        for (int i = 0; i < kernel.length; i++) kernel[i] /= sum;
        out.pixels = blur(blur(in.pixels, in.width, in.height, kernel, true), in.width, in.height, kernel, false);
    }

    /** One pass of the kernel along rows or columns, edges clamped, per channel. */
    private static int[] blur(int[] src, int w, int h, double[] kernel, boolean horizontal) {
        int r = kernel.length / 2;
        int[] dst = new int[src.length];
        double[] c = new double[4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Arrays.fill(c, 0);
                for (int i = -r; i <= r; i++) {
                    int p = horizontal ? src[y * w + Math.min(w - 1, Math.max(0, x + i))]
                            : src[Math.min(h - 1, Math.max(0, y + i)) * w + x];
                    for (int k = 0; k < 4; k++) c[k] += kernel[i + r] * ((p >>> (8 * k)) & 0xff);
                }
                int v = 0;
                for (int k = 0; k < 4; k++) v |= Math.min(255, (int) Math.round(c[k])) << (8 * k);
                dst[y * w + x] = v;
            }
        }
        return dst;
    }
}
