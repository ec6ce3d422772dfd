/*
 * Lists audio files the user can pick for transfer and keeps the chosen ones in selectedItems,
 * which Back hands on to PackActivity. Candidate paths come from the launching intent, or from a
 * MediaStore query of audio larger than 5120 bytes. buildMediaList turns those paths into FileInfo
 * rows, and the result is posted to handler as a message tagged loadMessageWhat. Each row tap adds
 * or removes a one-file FileGroupInfo in selectedItems. syncAllChecked then re-marks every row
 * from that list, and the top bar checkbox, confirm button, summary text and adapter are
 * refreshed.
 */
package com.tencent.transfer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.tool.Marker;
import com.tencent.transfer.ui.adapter.ItemActionListener;
import com.tencent.transfer.ui.adapter.MediaAdapter;
import com.tencent.transfer.ui.component.BigButton;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.FileInfo;
import com.tencent.transfer.ui.component.KeyValuePair;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.FormatUtil;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicListActivity extends TBaseActivity implements ItemActionListener {

    TopBar topBar = null;
    ListView musicListView;
    private TextView packTimeText = null;
    /**
     * Rows currently shown, as FileInfo objects; onItemClick and onItemChoose use the adapter
     * position directly as an index into this list, so both must keep the same order.
     */
    List mediaItems;
    /**
     * Result of the last syncAllChecked call; it picks the top bar checkbox image.
     */
    boolean allChecked = false;
    /**
     * Chosen files as FileGroupInfo entries; entries added here hold one file each with count 1.
     * readIntentExtras leaves it non-null, and onKeyDown passes it to PackActivity.
     */
    ArrayList selectedItems;
    MediaAdapter adapter;
    private BigButton confirmButton;
    private ProgressDialog waitingDialog = null;
    /**
     * Both loadData and scanAudioFiles tag their posted row list with this message code.
     */
    private final int loadMessageWhat = 1;
    
    /**
     * True while scanAudioFiles runs its query; volatile so a value written on one thread is seen
     * on another, such as onKeyDown on the UI thread.
     */
    volatile boolean scanning = false;

    @Override
    protected void initData() {
        readIntentExtras();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_music_list);
        musicListView = (ListView) findViewById(R.id.music_list_view);
        // A cache colour hint equal to the background keeps the list from drawing a different
        // colour behind rows while it scrolls.
        musicListView.setCacheColorHint(getResources().getColor(R.color.pack_backgroud));
        musicListView.setAlwaysDrawnWithCacheEnabled(true);
        musicListView.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        topBar = (TopBar) findViewById(R.id.music_list_top_bar);
        topBar.setTitleTextId(R.string.music_list_topbar, R.color.common_gray);
        // The top bar shows only a title here: its left, right and all-check buttons are hidden.
        topBar.setLeftButton(false, null);
        topBar.setRightButton(false, null);
        topBar.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        topBar.setAllCheckButton(false, null, 0);

        confirmButton = (BigButton) findViewById(R.id.music_list_btn);
        // The button starts as a white Back button; updateConfirmButton turns it into the blue
        // confirm button after a selection change.
        confirmButton.setWhiteButton(this.getString(R.string.goback));
        confirmButton.setOnClickListener(confirmClickListener);

        packTimeText = (TextView) findViewById(R.id.music_list_packtime);
        // Fills the summary line from selectedItems straight away; a null or empty selection gives
        // the empty-selection text.
        updateSelectionText();
    }

    /**
     * Built as a field initializer, so it already exists when initView attaches it to the button.
     */
    private final View.OnClickListener confirmClickListener = new MusicListPackClickListener(this);

    
    @Override
    protected void loadData() {
        // A path list from the launching intent skips the MediaStore scan, but buildMediaList
        // still runs here on the calling thread and checks each file on disk.
        if (newMediaList != null) {
            Message msg = handler.obtainMessage();
            msg.obj = buildMediaList(newMediaList);
            msg.what = loadMessageWhat;
            handler.sendMessage(msg);
        } else {
            // Otherwise a non-cancelable wait dialog is requested and a new thread runs
            // MusicListRefreshTask with this activity.
            showWaitingDialog(getString(R.string.please_wait));
            new Thread(new MusicListRefreshTask(this)).start();
        }
    }

    /**
     * Switches the bottom button to the blue confirm label; both toggle handlers call it after
     * every change.
     */
    final void updateConfirmButton() {
        confirmButton.setBlueButton(this.getString(R.string.media_list_confirm));
    }

    /**
     * Turns file paths into unselected FileInfo rows, and returns an empty list for null input.
     * Paths that are empty, missing, not a regular file or zero bytes long are dropped. name keeps
     * the full path and size the byte length. path gets a localized player label when the
     * lowercased absolute path starts with one of six download folders under external storage;
     * otherwise it keeps FileInfo's default value.
     */
    private final List buildMediaList(List filePathList) {
        List mediaList = new ArrayList();
        if (filePathList != null) {
            Iterator iter = filePathList.iterator();
            while (iter.hasNext()) {
                String filePath = (String) iter.next();
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                File fileItem = new File(filePath);
                if(!fileItem.exists() || !fileItem.isFile() || fileItem.length() <= 0){
                    continue;
                }
                FileInfo item = new FileInfo();
                item.name = filePath;
                // The first matching prefix wins. For example, with external storage at
                // /storage/emulated/0, the path /storage/emulated/0/kugou/download/a.mp3 fails the
                // first test, matches the second and gets the kugou_music label.
                if (fileItem.getAbsolutePath().toLowerCase()
                        .startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqmusic/song/")) {
                    item.path = getString(R.string.qq_music);
                } else if (fileItem.getAbsolutePath().toLowerCase()
                        .startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kugou/download/")) {
                    item.path = getString(R.string.kugou_music);
                } else if (fileItem.getAbsolutePath().toLowerCase()
                        .startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ttpod/song/")) {
                    item.path = getString(R.string.ttpod_music);
                } else if (fileItem.getAbsolutePath().toLowerCase()
                        .startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kuwomusic/music/")) {
                    item.path = getString(R.string.kuwo_music);
                } else if (fileItem.getAbsolutePath().toLowerCase()
                        .startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/baidu_music/download/")) {
                    item.path = getString(R.string.baidu_music);
                } else if (fileItem.getAbsolutePath().toLowerCase()
                        .startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/duomi/down/")) {
                    item.path = getString(R.string.duomi_music);
                }
                // Selection flags are applied separately by syncAllChecked, which compares them
                // against selectedItems.
                item.selected = false;
                item.size = fileItem.length();
                mediaList.add(item);
            }
        }
        return mediaList;
    }

    /**
     * Reads the incoming selection and an optional path list from the intent. The selection is
     * copied into a new ArrayList, so adding to or removing from selectedItems leaves the bundle's
     * list object unchanged. The path list is kept as is, and a non-null one makes loadData skip
     * the scan. If there is no selection, it falls back to an empty list so later code can add to
     * it and iterate it without null checks.
     */
    private void readIntentExtras() {
        Bundle intentExtras = this.getIntent().getExtras();
        if (intentExtras != null) {
            Object listObject = intentExtras.getSerializable("INTENT_SELECT_MEDIA_LIST");
            if (listObject != null) {
                selectedItems = new ArrayList((List) listObject);
                PLog.d("MusicListActivity", "initData() checkDataList size = " + selectedItems.size());
            }
            listObject = intentExtras.getSerializable("INTENT_EXTRA_NEW_MEDIA_LIST");
            if (listObject != null) {
                newMediaList = (List) listObject;
                PLog.d("MusicListActivity", "initData() checkDataList size = " + newMediaList.size());
            }
        }
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }
    }

    // marks each item found in the selection and reports whether every item is selected
    static boolean syncAllChecked(List items, List selectedItems) {
        // Returns false for a null list but true for an empty one, because no item ever clears the
        // flag. Each row's flag is reset first, so stale marks disappear. Names are compared
        // exactly, which costs rows × entries comparisons. Example: rows a and b with selection
        // [a] leave a marked and b unmarked, and the method returns false.
        boolean allChecked = false;
        if (items != null) {
            allChecked = true;
            Iterator itemIt = items.iterator();
            while (itemIt.hasNext()) {
                FileInfo item = (FileInfo) itemIt.next();
                item.selected = false;
                if (selectedItems != null && selectedItems.size() > 0) {
                    Iterator il = selectedItems.iterator();
                    while (il.hasNext()) {
                        FileGroupInfo fli = (FileGroupInfo) il.next();
                        if (fli.name.equals(item.name)) {
                            item.selected = true;
                            break;
                        }
                    }
                }
                if (!item.selected) {
                    allChecked = false;
                }
            }
        }
        return allChecked;
    }
    /**
     * Paths to list, either set from the intent or refilled by scanAudioFiles; when it is
     * non-null, loadData builds the rows directly.
     */
    private List newMediaList = null;
    
    /**
     * Collects audio file paths from the MediaStore external audio table, keeps only rows whose
     * SIZE exceeds 5120 bytes, then builds the rows and posts them to handler. It blocks on the
     * query and on the file checks, so it suits a background thread.
     */
    final void scanAudioFiles() {
        scanning = true;
        if (newMediaList == null) {
            newMediaList = new ArrayList();
        }
        // Clearing an existing list makes a rescan replace the earlier result instead of appending
        // to it.
        newMediaList.clear();
        String[] projection = new String[] {
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID
        };

        Cursor cursorThumb = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.SIZE + ">?", new String[] { "5120" }, null);
        // query may return null; the list then stays empty and an empty row list is still posted.
        if (cursorThumb != null) {
            if (cursorThumb.moveToFirst()) {
                do {
                    // DATA is in the projection, so getColumnIndexOrThrow finds it and each row
                    // yields one file path.
                    this.newMediaList.add(cursorThumb.getString(cursorThumb.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))); // file path
                } while (cursorThumb.moveToNext());
            }
            cursorThumb.close();
        }
        scanning = false;
        PLog.d("MusicListActivity", "initImageData end ");

        // The message goes through handler, so the rows are delivered on that handler's looper
        // thread, whichever thread ran the scan.
        Message msg = handler.obtainMessage();
        msg.obj = buildMediaList(this.newMediaList);
        msg.what = loadMessageWhat;
        handler.sendMessage(msg);
    }


    
    
    /**
     * Receives the loadMessageWhat messages sent by loadData and scanAudioFiles.
     */
    Handler handler = new MusicListHandler(this);

    Marker loadCallback = new MusicListCallback(this);

    View.OnClickListener clickListener = new MusicListSelectAllListener(this);

    
    /**
     * Toggles the tapped row. For a selected row, its FileGroupInfo is found by path and removed.
     * An unselected row gets a new one-file group holding its size, its path and one KeyValuePair
     * of file name to path. In both cases syncAllChecked re-marks all rows from selectedItems, the
     * top bar checkbox is set to match, and then the button, summary and list are redrawn.
     */
    @Override
    public void onItemClick(int position, View v, Object item) {
        FileInfo fileItem = (FileInfo) mediaItems.get(position);
        if (fileItem.selected) {
            FileGroupInfo selectedItem = this.findSelectedItem(((FileInfo) mediaItems.get(position)).name, selectedItems);
            // If no group has that path, findSelectedItem returns null and ArrayList.remove(null)
            // finds no null element, leaving the list unchanged.
            selectedItems.remove(selectedItem);
            allChecked = syncAllChecked(mediaItems, selectedItems);
            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }
        } else {
            FileGroupInfo fileGroup = new FileGroupInfo();
            fileGroup.count = 1;
            fileGroup.size = fileItem.size;
            fileGroup.name  = fileItem.name;
            List subItems = new ArrayList();
            KeyValuePair subItem = new KeyValuePair();
            subItem.value = fileItem.name;
            subItem.key = FileUtil.getFileName(fileItem.name);
            subItems.add(subItem);
            fileGroup.items = subItems;
            selectedItems.add(fileGroup);
            allChecked = syncAllChecked(mediaItems, selectedItems);
            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }
        }
        updateConfirmButton();
        updateSelectionText();
        // Redraws every row, because syncAllChecked may have changed flags other than the tapped
        // one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Back opens PackActivity with the current selection and the music transfer type, then
     * finishes this screen; afterwards the key is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent next = new Intent();
            next.setClass(MusicListActivity.this, PackActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("INTENT_SELECT_MEDIA_LIST", selectedItems);
            bd.putSerializable("INTENT_EXTRA_MEDIA_TYPE", UTransferDataType.TRANSFER_MUSIC);
            if(!scanning){
            }
            next.putExtras(bd);
            startActivity(next);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Performs the same toggle as onItemClick, for the adapter's choose action on a row.
     */
    @Override
    public void onItemChoose(int position, View v, Object item) {
        FileInfo fileItem = (FileInfo) mediaItems.get(position);
        if (fileItem.selected) {
            FileGroupInfo selectedItem = this.findSelectedItem(((FileInfo) mediaItems.get(position)).name, selectedItems);
            selectedItems.remove(selectedItem);
            allChecked = syncAllChecked(mediaItems, selectedItems);
            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }
        } else {
            FileGroupInfo fileGroup = new FileGroupInfo();
            fileGroup.count = 1;
            fileGroup.size = fileItem.size;
            fileGroup.name  = fileItem.name;
            List subItems = new ArrayList();
            KeyValuePair subItem = new KeyValuePair();
            subItem.value = fileItem.name;
            subItem.key = FileUtil.getFileName(fileItem.name);
            subItems.add(subItem);
            fileGroup.items = subItems;
            selectedItems.add(fileGroup);
            allChecked = syncAllChecked(mediaItems, selectedItems);
            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }
        }
        updateConfirmButton();
        updateSelectionText();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first entry in selectedItems whose name equals path, or null when selectedItems
     * is null or the path is blank.
     */
    private FileGroupInfo findSelectedItem(String path, List list) {
        if (selectedItems == null) {
            return null;
        }
        if (path == null || path.trim().equals("")) {
            return null;
        }
        Iterator il = selectedItems.iterator();
        while (il.hasNext()) {
            FileGroupInfo fli = (FileGroupInfo) il.next();
            if (fli.name.equals(path)) {
                return fli;
            }
        }
        return null;
    }

    public void updateSelectionText() {
        SpannableString spanText = null;
        spanText = this.buildSummaryText(selectedItems);
        this.packTimeText.setText(spanText);
    }
    
    /**
     * Adds up count and size over all groups and formats them into the summary string, using gray
     * and blue spans at fixed offsets. Example for count "12": index 1 gives gray over 0–1, index
     * 2 gives blue over 2–4, index 5 gives gray over 5–8, then blue runs from 9 to the end. These
     * offsets only line up with a resource string laid out that way.
     */
    private SpannableString buildSummaryText(List selectedList) {
        SpannableString spanText = null;
        int packCount = 0;
        // long, so the total byte size of many large files does not overflow int.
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

            spanText = new SpannableString(getString(R.string.music_list_button_word, packCountString, packSizeString));
            int index = 0;
            index++;
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0, index,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;

            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), index,
                    index + packCountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += packCountString.length() + 1;

            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), index, index + 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += 3 + 1;

            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), index,
                    spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Nothing selected: the whole empty-selection text is gray.
            spanText = new SpannableString(getString(R.string.music_list_null_word));
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0,
                    spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;

    }

    /**
     * Returns early rather than stacking a second dialog when one is already showing. The new
     * dialog ignores Back and touches outside it, so it stays until dismissWaitingDialog runs.
     */
    private void showWaitingDialog(String title) {
        PLog.i("MusicListActivity", "createWaitingDialog()");
        if (waitingDialog != null && waitingDialog.isShowing()) {
            PLog.e("MusicListActivity", "createWaitingDialog() dialog is showing return");
            return;
        }
        waitingDialog = DialogUtil.createLoadingDialogSafe(MusicListActivity.this, title, true, false, null);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(false);
    }

    final void dismissWaitingDialog() {
        // Dismisses nothing while the activity is finishing, or when no dialog exists or it is
        // already hidden.
        if ((!this.isFinishing()) && waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }
}
