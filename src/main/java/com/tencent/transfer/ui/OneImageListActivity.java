/*
 * Shows the images of one folder in a grid and edits a selection list of FileGroupInfo entries. An
 * entry is either a single image (count 1, named by its file path) or the whole folder (named by
 * the folder path). The folder and the selection arrive through the intent, and markCheckedItems
 * marks a row when its own path or its folder is in the selection. Tapping a row toggles it:
 * single entries merge into one folder entry once every image is selected, and a folder entry
 * splits back into single entries when one image is cleared. Back returns the selection and a
 * changed flag to MediaListActivity.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.ui.adapter.ItemActionListener;
import com.tencent.transfer.ui.adapter.OneMediaAdapter;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.FileInfo;
import com.tencent.transfer.ui.component.KeyValuePair;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.component.TransferItemInfo;
import com.tencent.transfer.ui.util.FormatUtil;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OneImageListActivity extends TBaseActivity implements ItemActionListener {

    private GridView gridView;
    OneMediaAdapter imageAdapter;
    private TextView packTimeText;
    private int screenWidth;
    /**
     * Replaced by the intent's list object itself, not a copy; onItemClick edits it in place and
     * Back sends it on.
     */
    List selectedList = new ArrayList();
    /**
     * Folder being shown. name is its path and getItems() its image paths; status and size become
     * the whole-folder entry's count and size, and checked mirrors the all-check state.
     */
    TransferItemInfo folder = new TransferItemInfo();
    TopBar topBar = null;
    private List tempList = new ArrayList();

    @Override
    protected void initData() {
        // Each extra is optional; a missing one leaves its field at the initial value.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            Object obj = extras.getSerializable("INTENT_EXTRA_MEDIA_LIST");
            if (obj != null) {
                folder = (TransferItemInfo) obj;
                PLog.d("OneImageListActivity", "initData() all size = " + folder.getItems().size());
            }
            obj = extras.getSerializable("INTENT_SELECT_MEDIA_LIST");
            if (obj != null) {
                selectedList = (List) obj;
                PLog.d("OneImageListActivity", "initData() select size = " + selectedList.size());
            }
            obj = extras.getSerializable("INTENT_EXTRA_NEW_MEDIA_LIST");
            if (obj != null) {
                newSelectedList = (List) obj;
                PLog.d("OneImageListActivity", "initData() checkDataList size = " + newSelectedList.size());
            }
        }
    }

    /**
     * Grid rows in adapter order; onItemClick indexes this list by position.
     */
    List imageItems = new ArrayList();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_one_image_list);
        gridView = (GridView) findViewById(R.id.one_media_list_view);
        gridView.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        packTimeText = (TextView) findViewById(R.id.picture_one_packtime);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080-pixel-wide screen gives the adapter 270 pixels.
        int width = screenWidth / 4;
        imageItems = this.markCheckedItems(folder.getItems(), selectedList);
        imageAdapter = new OneMediaAdapter(this, this, imageItems, gridView, width);
        gridView.setAdapter(imageAdapter);
        this.updateSelectionText();
        topBar = (TopBar) findViewById(R.id.picture_one_top_bar);
        topBar.setTitleTextId(R.string.picture_list_topbar, R.color.common_gray);
        topBar.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        topBar.setLeftButton(true, new OneImageListNextListener(this),R.drawable.bg_btn_back);
        topBar.setRightButton(false, null);
        topBar.setAllCheckButton(true, new OneImageListSelectAllListener(this), R.drawable.checkbox_off);
        // The all-check image follows folder.checked as received, not a recount of the rows.
        if (folder.checked) {
            topBar.setAllCheckImage(R.drawable.checkbox_on);
        } else {
            topBar.setAllCheckImage(R.drawable.checkbox_off);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent next = new Intent();
            next.setClass(OneImageListActivity.this, MediaListActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable) selectedList);
            bd.putBoolean("INTENT_EXTRA_SUB_MEDIA_CHANGE", changed);
            next.putExtras(bd);
            startActivity(next);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nothing to load: initView builds the rows from the folder passed in the intent.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Builds one FileInfo per path, taking the size from File.length, which is 0 for a missing
     * file. An image counts as selected when any entry has its exact path or its parent folder
     * path, so a whole-folder entry marks every image in it. The cost is rows × entries
     * comparisons.
     */
    private List markCheckedItems(List items, List selectedList) {
        List checkItems = new ArrayList();
        if (items != null) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                String path = (String) it.next();
                File mf = new File(path);
                FileInfo item = new FileInfo();
                item.size = mf.length();
                item.name = path;
                item.selected = false;

                if (selectedList != null) {
                    Iterator sit = selectedList.iterator();
                    while (sit.hasNext()) {
                        FileGroupInfo fli = (FileGroupInfo) sit.next();
                        if (fli.name.equals(path) || fli.name.equals(FileUtil.getParentPath(path))) {
                            item.selected = true;
                            break;
                        }
                    }
                }

                checkItems.add(item);
            }
        }
        return checkItems;
    }

    private List newSelectedList = new ArrayList();
    
    /**
     * Becomes true on the first tap and is never reset here; it is sent back as
     * INTENT_EXTRA_SUB_MEDIA_CHANGE.
     */
    boolean changed = false;

    @Override
    public void onItemClick(int position, View v, Object item) {
        changed = true;
        FileInfo checkItem = (FileInfo) imageItems.get(position);
        if (!checkItem.selected) {
            checkItem.selected = true;

            // The check runs after this row is marked, so selecting the last unselected image
            // takes the merge branch.
            boolean allChecked = true;
            Iterator it = imageItems.iterator();
            while (it.hasNext()) {
                FileInfo curItem = (FileInfo) it.next();
                if (!curItem.selected) {
                    allChecked = false;
                    break;
                }
            }

            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
                // whole folder selected: replace the single-image entries with one folder entry
                List remove = findItemsInFolder(folder.name, selectedList);
                // findItemsInFolder matches both single-image entries and an existing folder
                // entry, so no entry of this folder remains before the single folder entry is
                // added.
                selectedList.removeAll(remove);

                FileGroupInfo fi = new FileGroupInfo();
                // count comes from folder.status and size from folder.size, not from summing the
                // rows.
                fi.count = folder.status;
                fi.size = folder.size;
                fi.name = folder.name;
                folder.checked = true;

                List l = new ArrayList();
                it = folder.getItems().iterator();
                while (it.hasNext()) {
                    String p = (String) it.next();
                    KeyValuePair pair = new KeyValuePair();
                    pair.value = p;
                    pair.key = FileUtil.getFileName(p);
                    l.add(pair);
                }
                fi.items = l;
                selectedList.add(fi);

            } else {
                // The folder is not yet complete, so only a one-image entry named by the file path
                // is added.
                FileGroupInfo fi = new FileGroupInfo();
                fi.count = 1;
                fi.size = checkItem.size;
                fi.name = checkItem.name;

                List l = new ArrayList();
                KeyValuePair pair = new KeyValuePair();
                pair.value = checkItem.name;
                pair.key = FileUtil.getFileName(checkItem.name);
                l.add(pair);
                fi.items = l;
                selectedList.add(fi);
            }

        } else {
            checkItem.selected = false;
            // Removes every entry whose name starts with the image path, which includes the
            // image's own one-image entry.
            List remove = findItemsByPrefix(checkItem.name, selectedList);
            selectedList.removeAll(remove);
            // if the whole folder was selected, split it back into single-image entries
            FileGroupInfo fi = findSelectedByPath(checkItem.name, selectedList);
            // Example: a folder entry /p holds x, y and z; clearing y removes that entry, drops y
            // from its items and adds one-image entries for x and z.
            if (fi != null) {
                selectedList.remove(fi);
                List items = fi.items;
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    KeyValuePair pair = (KeyValuePair) it.next();
                    if (pair.value.equals(checkItem.name)) {
                        // Breaking right after the removal stops the iterator from advancing over
                        // the changed list.
                        items.remove(pair);
                        break;
                    }
                }
                // Sizes for the split entries are read from disk again, not taken from the rows.
                List toItems = toSelectedItems(items);
                selectedList.addAll(toItems);
                topBar.setAllCheckImage(R.drawable.checkbox_off);
                folder.checked = false;
            }
        }
        this.updateSelectionText();
        // Only the tapped cell is refreshed; in the merge and split branches the other rows stay
        // selected, so their flags already match.
        imageAdapter.refreshItem(position);
    }

    /**
     * Turns each path pair into a one-image entry with count 1, its size on disk and a fresh
     * one-pair item list.
     */
    private List toSelectedItems(List items) {
        List toItems = new ArrayList();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            KeyValuePair kv = (KeyValuePair) it.next();
            File mf = new File(kv.value);
            FileGroupInfo fi = new FileGroupInfo();
            fi.count = 1;
            fi.size = mf.length();
            fi.name = kv.value;

            List l = new ArrayList();
            KeyValuePair pair = new KeyValuePair();
            pair.value = kv.value;
            pair.key = FileUtil.getFileName(kv.value);
            l.add(pair);
            fi.items = l;
            toItems.add(fi);
        }
        return toItems;
    }

    /**
     * Returns the first entry named by the parent folder of path, that is, a whole-folder entry
     * covering it. Returns null for a null list, a blank path or no match.
     */
    private FileGroupInfo findSelectedByPath(String path, List list) {
        FileGroupInfo fi = null;
        if (list == null) {
            return null;
        }
        if (path == null || path.trim().equals("")) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            fi = (FileGroupInfo) it.next();
            if (fi.name.equals(FileUtil.getParentPath(path))) {
                return fi;
            }
        }
        return null;
    }

    /**
     * Returns the entries whose name begins with path; returns null, not an empty list, when the
     * list or path is null or the path is blank.
     */
    static List findItemsByPrefix(String path, List list) {
        List remove = null;
        if (list == null || path == null || path.trim().equals("")) {
            return remove;
        }
        remove = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FileGroupInfo fli = (FileGroupInfo) it.next();
            if (fli.name.startsWith(path)) {
                remove.add(fli);
            }
        }
        return remove;
    }

    @Override
    public void onItemChoose(int position, View v, Object item) {
    }

    /**
     * Counts only this folder's entries, so entries from other folders in the same selection list
     * are left out of the summary.
     */
    public void updateSelectionText() {
        SpannableString spanText = null;
        spanText = this.buildSummaryText(findItemsInFolder(folder.name, selectedList));
        this.packTimeText.setText(spanText);
    }

    /**
     * Returns the folder's own entry and the entries of images directly inside it, or null when
     * the list or folder path is null.
     */
    static List findItemsInFolder(String folderPath, List list) {
        if (list == null || folderPath == null) {
            return null;
        }
        List found = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FileGroupInfo fli = (FileGroupInfo) it.next();
            if (folderPath.equals(fli.name) || folderPath.equals(FileUtil.getParentPath(fli.name))) {
                found.add(fli);
            }
        }
        return found;
    }

    /**
     * Uses the same summing as in MusicListActivity, but the first blue span starts at fixed
     * offset 6. Example for count "3": gray over 0–6, blue over 6–7, index 8 gives gray over 8–11,
     * then index 12 starts blue to the end.
     */
    private SpannableString buildSummaryText(List selectedList) {
        SpannableString spanText = null;
        int packCount = 0;
        long packSize = 0;
        if (selectedList != null) {
            Iterator it = selectedList.iterator();
            FileGroupInfo item;
            while (it.hasNext()) {
                item = (FileGroupInfo) it.next();
                packCount += item.count;
                packSize += item.size;
            }
        }

        if (packCount != 0) {
            String packCountString = String.valueOf(packCount);
            String packSizeString = FormatUtil.formatSize(packSize);

            spanText = new SpannableString(this.getString(R.string.picture_sub_list_button_word, packCountString, packSizeString));
            int index = 0;
            index += 6;
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0, index,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), index,
                    index + packCountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += packCountString.length() + 1;

            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), index, index + 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += 3 + 1;

            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), index,
                    spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Nothing from this folder is selected, so the whole empty-selection text is gray.
            spanText = new SpannableString(this.getString(R.string.picture_list_null_word));
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0,
                    spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

}
