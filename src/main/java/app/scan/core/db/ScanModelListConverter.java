/*
 * Turns a record's page list into the text stored in the SCAN_MODELS column and back, one JSON
 * object per page under the keys filePath, currentPath, selectId and contentStr. ScanRecordDao
 * uses it in both directions when it binds and reads rows. ScanModel's transient preview bitmaps
 * are not written, so a page read back has none.
 */
package app.scan.core.db;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.scan.core.model.ScanModel;

/** Stores a record's pages in one text column as a JSON array. */
public class ScanModelListConverter implements PropertyConverter<List<ScanModel>, String> {
    @Override
    public List<ScanModel> convertToEntityProperty(String databaseValue) {
        List<ScanModel> models = new ArrayList<>();
        // A null column value gives an empty list, not null; ScanRecordDao checks for SQL NULL
        // itself before it calls this.
        if (databaseValue == null) {
            return models;
        }
        try {
            JSONArray array = new JSONArray(databaseValue);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ScanModel model = new ScanModel();
                // The null fallback matches the writer: putting a null value removes the key, so a
                // null path comes back as null here.
                model.setFilePath(o.optString("filePath", null));
                model.setCurrentPath(o.optString("currentPath", null));
                // A missing selectId reads as 0.
                model.setSelectId(o.optInt("selectId"));
                model.setContentStr(o.optString("contentStr", null));
                models.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return models;
    }

    @Override
    public String convertToDatabaseValue(List<ScanModel> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (ScanModel model : entityProperty) {
                JSONObject o = new JSONObject();
                o.put("filePath", model.getFilePath());
                o.put("currentPath", model.getCurrentPath());
                o.put("selectId", model.getSelectId());
                o.put("contentStr", model.getContentStr());
                array.put(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
