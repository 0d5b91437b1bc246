/*
 * Lists saved scan records in a RecyclerView. The order is the reverse of what
 * DocLoader.loadDocs(true) returns. The adapter is created in initRecycler over the initially
 * empty list, and loadRecords then swaps in the loaded list, so onCreate must call initRecycler
 * before loadRecords. The clear button deletes every listed record from the database and empties
 * the list. Tapping an item opens a popup menu that either deletes that record together with its
 * image files, or unflags it and removes it from this list.
 */
package com.daldevel.picturetoword.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ScanResultAdapter;
import app.scan.core.db.DatabaseHelper;
import app.scan.core.db.DocLoader;
import app.helper.FileShareHelper;
import app.helper.StatusBarHelper;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.util.screen.DimenUtils;
import app.util.dialog.DialogListener;
import app.util.dialog.ItemPopupMenu;
import app.scanner.main.listener.ItemViewClickListener;
import app.common.core.view.SpaceDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldevel.picturetoword.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReceylerActivity extends AppCompatActivity {
    @BindView(R.id.doc_recyclerview)
    public RecyclerView doc_recyclerview;
    /**
     * This reference is replaced in loadRecords. After that, the popup callbacks and the clear
     * button work on the new list, which is kept in sync with the adapter through setScanItems.
     */
    public List<ScanRecord> records = new ArrayList<>();
    public ScanResultAdapter adapter;

    @OnClick({R.id.iv_back, R.id.bt_clear,})
    public void OnClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }

        // Each record is deleted from the database one at a time. The in-memory list is cleared
        // only afterwards, so the loop still sees every entry.
        if (v.getId() == R.id.bt_clear) {
            for (int i = 0; i < records.size(); i++) {
                ScanRecord scanRecord = records.get(i);
                DatabaseHelper.getInstance().getDao().delete(scanRecord);
            }
            records.clear();
            adapter.setScanItems(records);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBar(true, this);
        initRecycler();
        loadRecords();
    }

    public final void loadRecords() {
        records = DocLoader.loadDocs(true);
        // Reverses the loaded order in place. For example, [A, B, C] from loadDocs is shown as C,
        // B, A.
        Collections.reverse(records);
        adapter.setScanItems(records);
        adapter.notifyDataSetChanged();
    }

    public final void initRecycler() {
        doc_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        HashMap<String, Integer> map = new HashMap<>();
        // Sets the top and bottom item spacing in pixels, converted from 15dp and 5dp.
        map.put("top_decoration", DimenUtils.dpToPx(15));
        map.put("bottom_decoration", DimenUtils.dpToPx(5));
        doc_recyclerview.addItemDecoration(new SpaceDecoration(map));
        adapter = new ScanResultAdapter(this, records);
        doc_recyclerview.setAdapter(adapter);
        adapter.setItemListener(new ItemViewClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A new popup is created for each tap. Its listener captures the tapped position
                // and this popup, so it can dismiss itself.
                ItemPopupMenu itemPopupMenu = new ItemPopupMenu(ReceylerActivity.this);
                itemPopupMenu.show(v);
                itemPopupMenu.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int viewId) {
                        if (viewId == R.id.bt_delete) {
                            // The record is looked up by the position captured when the menu
                            // opened, so it is read from the list as it is at that moment.
                            ScanRecord scanRecord = records.get(position);
                            DatabaseHelper.getInstance().getDao().delete(scanRecord);
                            records.remove(scanRecord);
                            adapter.setScanItems(records);
                            // After the database row is removed, the model's files on disk are
                            // deleted too: both the original file path and the current path.
                            List<ScanModel> scanModels = scanRecord.getScanModels();
                            for (int i = 0; i < scanModels.size(); i++) {
                                ScanModel scanModel = scanModels.get(i);
                                FileShareHelper.deleteFile(scanModel.getFilePath());
                                FileShareHelper.deleteFile(scanModel.getCurrentPath());
                            }
                            itemPopupMenu.dismiss();
                        }
                        // Despite the button id, this branch doesn't rename anything. It clears
                        // the record's select flag, saves the record with insertOrReplace so it
                        // stays in the database, and drops it from this screen's list.
                        if (viewId == R.id.bt_rename) {
                            ScanRecord scanRecord = records.get(position);
                            scanRecord.setIsSelect(false);
                            DatabaseHelper.getInstance().getDao().insertOrReplace(scanRecord);
                            records.remove(scanRecord);
                            adapter.setScanItems(records);
                            itemPopupMenu.dismiss();
                        }
                    }
                });
            }
        });
    }
}
