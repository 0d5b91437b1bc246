/*
 * Holds one saved document as both a greenDAO entity and a Serializable value. ScanRecordDao reads
 * and writes every field except checked, and it stores the page list as one JSON text column
 * through ScanModelListConverter. The id stays null until the first insert, when the DAO fills it
 * with the new row id. DocLoader filters on isSelect and sorts by id, so a lower id means an older
 * document.
 */
package app.scan.core.model;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import java.util.List;

import app.scan.core.db.ScanModelListConverter;

/**
 * A saved document: title, sort (scan, pdf, general, translate, excel, hand, word, or a certificate type), time
 * ("yyyy-MM-dd HH:mm:ss"), its pages, and isSelect = moved to the recycle bin. Stored by greenDAO (ScanRecordDao).
 */
@Entity
public class ScanRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * SQLite AUTOINCREMENT does not hand a deleted record's id out again, so id order stays insert
     * order.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String sort;
    private boolean isSelect;
    private String time;
    /**
     * Kept as the converter's JSON text; a null list and an empty list stay distinct in the column
     * (NULL versus "[]").
     */
    @Convert(converter = ScanModelListConverter.class, columnType = String.class)
    private List<ScanModel> scanModels;
    // selection in the document list's edit mode, not stored
    @Transient
    private boolean checked;

    /**
     * Parameter order is the one ScanRecordDao.readEntity relies on when it builds a record from a
     * cursor.
     */
    public ScanRecord(Long id, String title, String sort, boolean isSelect, String time, List<ScanModel> scanModels) {
        this.id = id;
        this.title = title;
        this.sort = sort;
        this.isSelect = isSelect;
        this.time = time;
        this.scanModels = scanModels;
    }

    public ScanRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ScanModel> getScanModels() {
        return scanModels;
    }

    public void setScanModels(List<ScanModel> scanModels) {
        this.scanModels = scanModels;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
