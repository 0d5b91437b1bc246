/*
 * Maps ScanRecord objects to rows of SCAN_RECORD for greenDAO's AbstractDao: createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement, and
 * the two readEntity methods build or refill an entity from a cursor. All of them share the column
 * positions: a Property's ordinal plus one is its statement index, and the cursor offset plus the
 * ordinal is its column. The page list passes through ScanModelListConverter both ways.
 */
package app.scan.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;

/** DAO for table "SCAN_RECORD", in the form greenDAO's generator gives it. */
public class ScanRecordDao extends AbstractDao<ScanRecord, Long> {

    public static final String TABLENAME = "SCAN_RECORD";

    /** Properties of entity ScanRecord; can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinal 0 must stay in step with bind index 1 and cursor offset + 0; reordering a
         * Property means changing createTable, bindValues and both readEntity methods together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Sort = new Property(2, String.class, "sort", false, "SORT");
        public final static Property IsSelect = new Property(3, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property ScanModels = new Property(5, String.class, "scanModels", false, "SCAN_MODELS");
    }

    /**
     * One converter serves every row; it keeps no state between calls.
     */
    private final ScanModelListConverter scanModelsConverter = new ScanModelListConverter();

    public ScanRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, columns included.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT," +
                "\"SORT\" TEXT," +
                "\"IS_SELECT\" INTEGER NOT NULL ," +
                "\"TIME\" TEXT," +
                "\"SCAN_MODELS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanRecord entity) {
        // The statement is reused, so clearing comes first: a null field is simply not bound and
        // then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so AUTOINCREMENT gives the row a new key, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(3, sort);
        }
        // IS_SELECT is NOT NULL, so the flag is always bound, as 1 or 0.
        stmt.bindLong(4, entity.getIsSelect() ? 1L : 0L);
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        List<ScanModel> scanModels = entity.getScanModels();
        if (scanModels != null) {
            // An empty list is still written, as "[]", while a null list leaves the column NULL.
            stmt.bindString(6, scanModelsConverter.convertToDatabaseValue(scanModels));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScanRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow ScanRecord's constructor order; a NULL SCAN_MODELS column gives a null
        // list, whereas "[]" gives an empty one.
        return new ScanRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getShort(offset + 3) != 0,
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : scanModelsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    public void readEntity(Cursor cursor, ScanRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any non-zero value reads as true.
        entity.setIsSelect(cursor.getShort(offset + 3) != 0);
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScanModels(cursor.isNull(offset + 5) ? null : scanModelsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScanRecord entity, long rowId) {
        // The new row id is stored on the entity, so getKey and hasKey see it as inserted from
        // then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScanRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ScanRecord entity) {
        // A record without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
