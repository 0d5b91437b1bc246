/*
 * Holds the schema version and creates or drops the single ScanRecord table. A DaoMaster over an
 * open Database registers ScanRecordDao's config, and each newSession builds a DaoSession from
 * that config map. DevOpenHelper opens the database file.
 */
package app.scan.core.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1), in the form greenDAO's generator gives it. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this runs onUpgrade on an existing database. That drops the table and deletes every
     * stored record.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ScanRecordDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ScanRecordDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ScanRecordDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, a row loaded twice in one session comes back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; an upgrade drops and recreates them. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because the table cannot exist yet when the file is first
            // created.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Existing rows are discarded here, not migrated, before onCreate rebuilds the empty
            // table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
