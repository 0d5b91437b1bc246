/*
 * Fetches a per-channel ad configuration from a cloud query and caches its flags as booleans in
 * the private "data" SharedPreferences file, which the static getters then read synchronously.
 * fetchAdConfig reads the channel from the manifest meta-data key CHANNEL_TYPE and queries the
 * ShowAd class for rows with that channel. When at least one row arrives, it writes that row's
 * flags through the setters. The query runs in the background, so getters called before it
 * finishes, or after it fails or finds nothing, see the last stored values or their defaults.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.util2.AppInfoHelper;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AdConfig {
    public static void fetchAdConfig(Context context){
        String channel;
        try {
            // GET_META_DATA is required for appInfo.metaData to be filled in; without that flag
            // the Bundle carries no manifest meta-data entries.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("CHANNEL_TYPE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, a fixed channel name is used so the query still runs.
            channel="huawei";
        }
        try {
            AVQuery<AVObject> query=new AVQuery<>("ShowAd");
            // Rows are matched only on the channel column and nothing sorts them, so the "first"
            // row used below is whatever the query returns first.
            query.whereEqualTo("channel",channel);
            query.findInBackground().subscribe(new Observer<List<AVObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<AVObject> e) {
                    // An empty result writes nothing, so any previously cached flags stay in
                    // place.
                    if(e.size()>0){
                        AVObject adconfig=e.get(0);
                        boolean ishow=adconfig.getBoolean("show");
                        boolean ptou=adconfig.getBoolean("tou");
                        boolean type=adconfig.getBoolean("type");
                        // Each setter commits on its own, so a reader running between these calls
                        // can see some new and some old values.
                        setType(context,type);
                        setShow(context,ishow);
                        setTou(context,ptou);
                        boolean isOrignal=adconfig.getBoolean("isOrignal");
                        setOrignalAd(context,isOrignal);
                    }
                }

                // Query failures are ignored and the stored flags stay as they were.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }catch (Error e){

        }
    }

    /**
     * Defaults apply when a key was never written: show is false here, pernal true, isPrivacy
     * false and Tou false.
     */
    public static boolean isShow(Context context){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);

        return preferences.getBoolean("show",false);
    }
    public static boolean isPernal(Context context){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);

        return preferences.getBoolean("pernal",true);
    }
    public static boolean isPrivacy(Context context){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);

        return preferences.getBoolean("isPrivacy",false);
    }
    public static boolean isTou(Context context){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);

        return preferences.getBoolean("Tou",false);
    }
    /**
     * The current version name is stored under "version" in the same commit as the flag; commit()
     * writes synchronously on the calling thread, and its result is ignored.
     */
    public static void setShow(Context context,boolean b){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("version", AppInfoHelper.getVersionName(context));
        editor.putBoolean("show",b);
        editor.commit();
    }
    public static void setPernal(Context context,boolean b){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("pernal",b);
        editor.commit();
    }
    public static void setPrivacy(Context context,boolean b){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("isPrivacy",b);
        editor.commit();
    }
    public static void setOrignalAd(Context context,boolean b){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("OrignalAd",b);
        editor.commit();
    }

    /**
     * Same pattern as setShow, but the version stamp goes under "version1", so each flag keeps its
     * own stamp.
     */
    public static void setTou(Context context,boolean b){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("version1", AppInfoHelper.getVersionName(context));
        editor.putBoolean("Tou",b);
        editor.commit();
    }

    public static void setType(Context context,boolean b){
        SharedPreferences preferences=context.getSharedPreferences("data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();

        editor.putBoolean("type",b);
        editor.commit();
    }
}
