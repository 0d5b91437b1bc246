package app.scan.core.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One page: the picture as taken (filePath), the edited copy when there is one (currentPath, null while unedited),
 * the filter chosen for it (selectId) and its recognised text (contentStr).
 */
public class ScanModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String filePath;
    private String currentPath;
    private int selectId;
    private String contentStr;
    // filter previews kept in memory only; null until a screen makes them
    private transient Bitmap scanbitmap;
    private transient Bitmap blackbitmap;
    private transient Bitmap lightbitmap;
    private transient Bitmap graybitmap;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public Bitmap getScanbitmap() {
        return scanbitmap;
    }

    public Bitmap getBlackbitmap() {
        return blackbitmap;
    }

    public Bitmap getLightbitmap() {
        return lightbitmap;
    }

    public Bitmap getGraybitmap() {
        return graybitmap;
    }
}
