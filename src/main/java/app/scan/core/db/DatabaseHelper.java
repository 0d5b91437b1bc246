/*
 * Keeps one DaoSession over scan.db for the application context. It is rebuilt whenever
 * MainApplication.getContext() returns a different object from the one it was built with.
 */
package app.scan.core.db;

import android.content.Context;

import com.daldevel.picturetoword.MainApplication;

/** Opens the app's document database ("scan.db") once per application and hands out its DAO. */
public class DatabaseHelper {
    private static DatabaseHelper instance;

    private final Context context;
    private final DaoSession session;

    private DatabaseHelper(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "scan.db");
        // getWritableDb opens or creates the file on the calling thread, which runs
        // DevOpenHelper's onCreate or onUpgrade when needed.
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DatabaseHelper getInstance() {
        Context context = MainApplication.getContext();
        // The method is synchronized, so two threads cannot both build an instance at once.
        if (instance == null || instance.context != context) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public ScanRecordDao getDao() {
        return session.getScanRecordDao();
    }
}
