package app.scan.core.db;

import java.util.ArrayList;
import java.util.List;

import app.scan.core.model.ScanRecord;

/** Loads the saved documents, oldest first: those in the recycle bin (archived) or the others. */
public class DocLoader {
    public static List<ScanRecord> loadDocs(boolean archived) {
        return new ArrayList<>(DatabaseHelper.getInstance().getDao().queryBuilder()
                .where(ScanRecordDao.Properties.IsSelect.eq(archived))
                .orderAsc(ScanRecordDao.Properties.Id)
                .list());
    }
}
