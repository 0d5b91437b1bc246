package core.app.base.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.leancloud.cache.InMemorySetting;
import cn.leancloud.core.AVOSCloud;
import cn.leancloud.core.AppConfiguration;

import com.daldevel.picturetoword.R;

import io.reactivex.schedulers.Schedulers;

/**
 * Starts the third-party SDKs once the user has accepted the privacy terms: LeanCloud storage
 * (app id, key and server from the resources).
 */
public class SdkInitializer {

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // LeanCloud keeps its caches under the app's own folders (it creates them; the plain Java defaults are relative to the working directory)
        String files = app.getFilesDir().getAbsolutePath() + "/leancloud/";
        String cache = app.getCacheDir().getAbsolutePath() + "/leancloud/";
        AppConfiguration.setApplicationPackageName(app.getPackageName());
        AppConfiguration.configCacheSettings(files + "persist/", files + "data/", cache + "file/",
                cache + "query/", files + "command/", cache + "stats/", new InMemorySetting());
        // requests run off the main thread; their results are delivered on the main thread, where the callers update views
        final Handler main = new Handler(Looper.getMainLooper());
        AppConfiguration.config(true, () -> Schedulers.from(main::post));
        AVOSCloud.initialize(app.getString(R.string.leancloud_app_id), app.getString(R.string.leancloud_app_key),
                app.getString(R.string.server_leancloud));
    }
}
