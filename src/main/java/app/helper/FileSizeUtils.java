/*
 * Measures file, directory and bitmap sizes in bytes and converts them to B, KB, MB or GB rounded
 * to two decimals, alongside a bounded random-number helper. getFileSize picks the single-file
 * path or the recursive directory path, then passes the byte total to convertFileSize.
 * getBitmapSizeMb chooses a byte-count call by API level and converts the result to megabytes
 * through convertFileSizeWithLog.
 */
package app.helper;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class FileSizeUtils {

    /**
     * ----------获取文件大小----------
     * 说明：
     * 此方法可获取文件或者文件夹的大小(自动判断参数),
     * path:路径
     * unit:单位(1:B;2:KB;3:MB;4:GB)
     */
    public static double getFileSize(String path, int unit) {
        long size = 0;

        File file = new File(path);
        // Any exception is logged and the size stays 0, so the result is 0.0.
        try {
            if (file.isDirectory()) {
                size = FileSizeUtils.getDirectorySize(file);
            } else {
                size = FileSizeUtils.getSingleFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return FileSizeUtils.convertFileSize(size, unit);     //转换单位
    }

    /**
     * ----------获取单个文件大小----------
     * 说明：
     * 此方法获取单个文件的大小，文件不存在时会创建该文件
     *
     * @return 字节数
     */
    public static long getSingleFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            size = file.length();
        } else {
            // A missing file is created empty and reported as 0 bytes, so this call can write to
            // disk.
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }

        return size;
    }

    /**
     * ----------获取文件夹大小----------
     * 说明：
     * 此方法获取文件夹的大小
     *
     * @return 字节数
     */
    public static long getDirectorySize(File directory) throws Exception {
        long size = 0;
        // Sums file lengths, recursing into each subdirectory.
        File[] fileList = directory.listFiles();

        //递归获取文件夹内包含的内容
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getDirectorySize(fileList[i]);
            } else {
                size = size + getSingleFileSize(fileList[i]);
            }
        }

        return size;
    }

    /**
     * ----------转换文件大小单位(1:B;2:KB;3:MB;4:GB)----------
     */
    public static double convertFileSize(long byteSize, int unit) {
        // Locale.ROOT keeps '.' as the decimal separator so that Double.valueOf can parse the
        // formatted text back. "#.00" rounds to two places half-even: 1536 bytes in unit 2 gives
        // "1.50", which parses to 1.5. Values under 0.005 format as ".00" and come back as 0.0.
        DecimalFormat powerReturn = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double return_value = 0;

        // A unit outside 1 to 4 leaves the value at 0, so the method returns 0.0.
        switch (unit) {
            case 1:
                return_value = byteSize;
                break;
            case 2:
                return_value = (double) byteSize / 1024;
                break;
            case 3:
                return_value = (double) byteSize / (1024 * 1024);
                break;
            case 4:
                return_value = (double) byteSize / (1024 * 1024 * 1024);
                break;
        }

        return Double.valueOf(powerReturn.format(return_value));
    }

    /**
     * ----------转换文件大小单位并打印日志----------
     */
    public static double convertFileSizeWithLog(long byteSize, int unit) {
        // Same conversion and rounding as convertFileSize, with the rounded value also logged.
        DecimalFormat powerReturn = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double return_value = 0;

        switch (unit) {
            case 1:
                return_value = byteSize;
                break;
            case 2:
                return_value = (double) byteSize / 1024;
                break;
            case 3:
                return_value = (double) byteSize / (1024 * 1024);
                break;
            case 4:
                return_value = (double) byteSize / (1024 * 1024 * 1024);
                break;
        }

        return_value = Double.valueOf(powerReturn.format(return_value));
        Log.i("picturetoword", return_value + "---");
        return return_value;
    }

    /**
     * 根据Bitmap占用的字节数计算图片大小
     *
     * @return 按单位 3 换算后的大小
     */
    public static double getBitmapSizeMb(Bitmap bitmap) {
        long lAllocationByteCount = 0;
        //API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and above use the allocation size. For example, a 1000 x 1000 bitmap at 4
            // bytes per pixel is 4000000 bytes, which converts to 3.81 MB.
            lAllocationByteCount = bitmap.getAllocationByteCount();//该方法返回分配给此位图的内存 ，也许大于位图内容的实际大小。
            return convertFileSizeWithLog(lAllocationByteCount, 3);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Below API 12 the size is row bytes times height; API 12 to 18 use getByteCount.
            return convertFileSizeWithLog((bitmap.getRowBytes() * bitmap.getHeight()), 3);
        } else
            lAllocationByteCount = bitmap.getByteCount();


        return convertFileSizeWithLog(lAllocationByteCount, 3);
    }

    /**
     * 生成某个范围内的随机数
     */
    public static int randomInRange(int min, int max) {
        // The result lies in [min, max): min 5 and max 8 give 5, 6 or 7. When max is not above
        // min, the method returns 0.
        if (max > min) {
            Random r = new Random();
            return r.nextInt(max - min) + min;
        }
        return 0;
    }

}
