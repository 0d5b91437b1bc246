/*
 * Chooses a base directory from the storage state and API level, creates a named subdirectory
 * beneath it, and puts an empty .nomedia file inside. isStorageAvailable reports false only when
 * external storage is both unmounted and removable.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.util.klog.KLog;

import java.io.File;
import java.io.IOException;

public class StorageDirs {

    /**
     * Tag for the KLog warning issued when storage is unavailable.
     */
    public final static String TAG = "h";

    /**
     * 检查存储是否插入
     */
    public static boolean isStorageAvailable () {
        // 如果存储没有挂载，而且是可移除的
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            KLog.warn(TAG, "SDCARD is not MOUNTED !");
            return false;
        }
        return true;
    }


    public static File getOrCreateDir (Context cxt, String name) {
        String Path = "";
        if (isStorageAvailable()) {
            // On API 29 or lower the shared external storage root is used, above that the app's
            // own external files directory, and with storage unavailable the internal files
            // directory.
            if (Build.VERSION.SDK_INT <= 29) {
                Path = Environment.getExternalStorageDirectory()+ File.separator+name;
            } else {
                Path = cxt.getExternalFilesDir(null).getPath()+File.separator+name;
            }
        } else {
            Path = cxt.getFilesDir().getPath()+File.separator+name;
        }
        File file = new File(Path);
        if(!file.exists()){
            // The mkdirs result is only logged, so the returned File can name a directory that was
            // not created.
            Log.i("FileUtils",Path+" has created. "+file.mkdirs());
        }
        //在该路径下创建一个名为.nomedia的空文件，屏蔽media scan
        String noMediaPath = file.getAbsolutePath() + "/.nomedia";
        File noMediaFile = new File(noMediaPath);
        if (!noMediaFile.exists()) {
            try {
                // An IOException here is printed and ignored, and the directory is still returned.
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


}//end
