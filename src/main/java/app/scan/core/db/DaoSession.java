/*
 * Gives each session its own copy of the ScanRecordDao config, with an identity scope of the
 * requested type, and the single DAO built on that copy.
 */
package app.scan.core.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import app.scan.core.model.ScanRecord;

/** The DAO session, in the form greenDAO's generator gives it. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig scanRecordDaoConfig;
    private final ScanRecordDao scanRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps this session's identity cache apart from other sessions made from the
        // same DaoMaster. If ScanRecordDao was never registered, get returns null and this line
        // throws.
        scanRecordDaoConfig = daoConfigMap.get(ScanRecordDao.class).clone();
        scanRecordDaoConfig.initIdentityScope(type);
        scanRecordDao = new ScanRecordDao(scanRecordDaoConfig, this);
        registerDao(ScanRecord.class, scanRecordDao);
    }

    public ScanRecordDao getScanRecordDao() {
        return scanRecordDao;
    }
}
