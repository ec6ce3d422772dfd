/*
 * Shows the device's photos grouped into albums by parent directory and lets the user select or
 * clear whole albums. Image paths come either from an intent extra or from a MediaStore scan, and
 * buildAlbumList turns them into TransferItemInfo albums that are posted to the handler as message
 * 1. The selection is a list of FileGroupInfo entries passed to and from OneImageListActivity and
 * PackActivity under "INTENT_SELECT_MEDIA_LIST". After each change, updateCheckStates re-marks the
 * albums, and then the summary text, top bar checkbox and adapter are refreshed. The back key
 * hands the selection to PackActivity and finishes.
 */
package com.tencent.transfer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.services.dataprovider.media.dataProcess.PictureProvider;
import com.tencent.transfer.tool.Marker;
import com.tencent.transfer.ui.adapter.AlbumListAdapter;
import com.tencent.transfer.ui.adapter.ItemActionListener;
import com.tencent.transfer.ui.component.BigButton;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.KeyValuePair;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.component.TransferItemInfo;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.FormatUtil;
import com.tencent.wscl.common.PLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaListActivity extends TBaseActivity implements ItemActionListener {

    TopBar topBar = null;

    private BigButton confirmButton = null;

    private TextView packTimeText = null;

    private ProgressDialog waitingDialog = null;

    boolean allChecked = false;

    private final int listMode = 1;

    ListView listView;

    /**
     * Albums as TransferItemInfo, one per parent directory, in the order built by buildAlbumList;
     * row positions from the adapter callbacks index straight into this list.
     */
    List mediaList;

    /**
     * Selection as FileGroupInfo entries: an entry named after an album directory selects the
     * whole album, and an entry whose parent path is the album marks it partly selected.
     */
    List selectedList;

    AlbumListAdapter adapter;

    /**
     * True only while scanMediaImages is querying the MediaStore; volatile so a write on one
     * thread is seen by a read on another.
     */
    volatile boolean loading = false;

    /**
     * Both loading paths in loadData and scanMediaImages deliver the finished album list here in a
     * message with what set to 1.
     */
    Handler handler = new MediaListHandler(this);

    @Override
    protected void initData() {
        loadIntentData();
    }

    public void updatePackTimeText() {
        // Reads selectedList, so it must be called again after every change to the selection.
        SpannableString ss = buildSummaryText(selectedList);
        packTimeText.setText(ss);
    }

    /**
     * Adds up count and size over all entries, then colours the formatted text at fixed offsets.
     * For countStr "12" that is char 0 gray, chars 2–3 blue, chars 5–7 gray and char 9 to the end
     * blue. The offsets only line up with a format resource whose placeholders sit at those
     * positions.
     */
    private SpannableString buildSummaryText(List list) {
        SpannableString ss = null;
        int count = 0;
        long size = 0;

        if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                FileGroupInfo item = (FileGroupInfo) iter.next();
                count += item.count;
                size += item.size;
            }
        }

        if (count != 0) {
            String countStr = String.valueOf(count);
            String sizeStr = FormatUtil.formatSize(size);

            String summary = getString(R.string.picture_list_button_word, countStr, sizeStr);
            ss = new SpannableString(summary);
            // 照片数量
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The blue count span starts at offset 2 and is as long as the count's decimal digits.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), 2,
                    2 + countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 照片大小
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 2
                    + countStr.length() + 1, 2 + countStr.length() + 1 + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)), 2
                    + countStr.length() + 1 + 3 + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // A null or empty list, or entries whose counts sum to 0, all end up here with a
            // single all-gray message.
            String summary = getString(R.string.picture_list_null_word);
            ss = new SpannableString(summary);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)), 0,
                    ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return ss;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in loadIntentData would still return the intent that first
        // started the activity and would read stale extras.
        setIntent(intent);
        loadIntentData();
        // The selection may have changed on another screen, so every album's marks are recomputed
        // before the list and summary are redrawn.
        allChecked = updateCheckStates(mediaList, selectedList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updatePackTimeText();
    }

    /**
     * If the selection extra is absent, the current selectedList is kept. Only a missing list
     * falls back to empty, so later code never sees null.
     */
    private void loadIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Serializable data = (Serializable) extras
                    .getSerializable("INTENT_SELECT_MEDIA_LIST");
            if (data != null) {
                // The extra is copied into a new ArrayList, so the later add and removeAll calls
                // act on this copy rather than on the list object taken from the extras.
                selectedList = new ArrayList((List) data);
            }

            Serializable newList = extras
                    .getSerializable("INTENT_EXTRA_NEW_MEDIA_LIST");
            if (newList != null) {
                // When present, loadData builds albums from these paths and skips the MediaStore
                // scan.
                newMediaList = (List) newList;
            }

            if (extras.getBoolean("INTENT_EXTRA_SUB_MEDIA_CHANGE")) {
                // Turns the confirm button blue to show that the selection was changed on another
                // screen.
                updateConfirmButton();
            }
        }

        if (selectedList == null) {
            selectedList = new ArrayList();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_media_list);
        listView = (ListView) findViewById(R.id.media_list_view);
        listView.setCacheColorHint(getResources().getColor(R.color.pack_backgroud));
        listView.setAlwaysDrawnWithCacheEnabled(true);
        listView.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));

        // 顶部栏节点
        topBar = (TopBar) findViewById(R.id.picture_list_top_bar);
        topBar.setTitleTextId(R.string.picture_list_topbar, R.color.common_gray);
        topBar.setLeftButton(false, null);
        topBar.setRightButton(false, null);
        topBar.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        topBar.setAllCheckButton(false, null, 0);

        // 打包数目的显示
        packTimeText = (TextView) findViewById(R.id.picture_list_packtime);

        confirmButton = (BigButton) findViewById(R.id.four_picture_btn);
        confirmButton.setWhiteButton(getString(R.string.goback));
        confirmButton.setOnClickListener(confirmClickListener);
        // The dialog cannot be cancelled by the user, so it stays until dismissWaitingDialog is
        // called.
        showWaitingDialog(getString(R.string.please_wait));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current selection to PackActivity, tagged as photo data, and finishes
        // this screen. The event is still passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setClass(MediaListActivity.this, PackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("INTENT_SELECT_MEDIA_LIST",
                    (Serializable) selectedList);
            bundle.putSerializable("INTENT_EXTRA_MEDIA_TYPE",
                    UTransferDataType.TRANSFER_PHOTO);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {
        // Paths handed in by the intent are grouped synchronously; otherwise a separate thread is
        // started so the list can be filled without blocking.
        if (newMediaList != null) {
            Message msg = handler.obtainMessage();
            msg.obj = buildAlbumList(this.newMediaList);
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            new Thread(new MediaListRefreshRunnable(this)).start();
        }
    }

    final void updateConfirmButton() {
        // Does nothing until initView has looked up the button.
        if (confirmButton != null) {
            confirmButton.setBlueButton(getString(R.string.media_list_confirm));
        }
    }

    /**
     * Resets every album, then scans the selection. An exact name match copies that entry's count,
     * marks the album checked and stops. Each entry whose parent path equals the album adds 1 to
     * count and leaves it selected but unchecked. For example, three file entries under one album
     * give count 3 with checked false. The result is true only if each album finds an exact entry
     * with no partial match seen first. A null mediaList or an empty selection gives false, and an
     * empty mediaList gives true.
     */
    static boolean updateCheckStates(List mediaList, List selectedList) {
        boolean ret = false;
        if (mediaList != null) {
            ret = true;
            Iterator iter = mediaList.iterator();
            while (iter.hasNext()) {
                TransferItemInfo item = (TransferItemInfo) iter.next();
                item.selected = false;
                item.checked = false;
                item.count = 0;
                if (selectedList != null && selectedList.size() > 0) {
                    boolean found = false;
                    Iterator selectedIter = selectedList.iterator();
                    while (selectedIter.hasNext()) {
                        FileGroupInfo info = (FileGroupInfo) selectedIter.next();
                        if (info.name.equals(item.name)) {
                            found = true;
                            item.count = info.count;
                            item.selected = true;
                            item.checked = true;
                            break;
                        } else if (FileUtil.getParentPath(info.name).equals(item.name)) {
                            item.count = item.count + 1;
                            item.selected = true;
                            item.checked = false;
                            ret = false;
                        }
                    }
                    if (!found) {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Collects the whole-album entry and every per-file entry under directory key. It returns
     * null, not an empty list, when the list is null or key is null or blank.
     */
    private static List filterMediaByKey(String key, List mediaList) {
        List ret = null;
        if (mediaList != null && key != null && !key.trim().equals("")) {
            ret = new ArrayList();
            Iterator iter = mediaList.iterator();
            while (iter.hasNext()) {
                FileGroupInfo item = (FileGroupInfo) iter.next();
                if (item.name.equals(key) || FileUtil.getParentPath(item.name).equals(key)) {
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * Must be followed by delivery through the handler: the method blocks on the MediaStore query
     * and on file checks in buildAlbumList.
     */
    final void scanMediaImages() {
        this.loading = true;
        if (this.newMediaList == null) {
            this.newMediaList = new ArrayList();
        }
        // The list is reused and cleared, so a repeated scan does not append the same paths twice.
        this.newMediaList.clear();
        String[] columns = new String[]{
                MediaStore.Images.ImageColumns.DATA, BaseColumns._ID
        };
        // Only rows whose SIZE column is greater than 5120 bytes are returned.
        String selection = MediaStore.Images.ImageColumns.SIZE + ">?";
        String[] selectionArgs = new String[]{
                "5120"
        };
        Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, columns, selection,
                selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow(Images.ImageColumns.DATA));
                    this.newMediaList.add(path);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // loading is cleared before grouping, so file checks in buildAlbumList happen with the
        // flag already false.
        this.loading = false;
        Message msg = handler.obtainMessage();
        msg.obj = buildAlbumList(this.newMediaList);
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private List newMediaList = null;

    /**
     * 将路径列表按所在目录分组为相册列表
     */
    private List buildAlbumList(List list) {
        // Maps each parent path to its album, so every file in the same directory lands in one
        // TransferItemInfo.
        Map albumMap = new HashMap();
        List ret = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String path = (String) list.get(i);
            // Null or empty paths are skipped.
            if (path == null || TextUtils.isEmpty(path)) {
                continue;
            }
            File f = new File(path);
            // Skips paths that no longer exist, are not regular files or have zero length, so
            // stale rows never create or enlarge an album.
            if (!f.exists() || !f.isFile() || f.length() <= 0) {
                continue;
            }
            String parentPath = FileUtil.getParentPath(path);
            TransferItemInfo info = null;
            if (albumMap.containsKey(parentPath)) {
                info = (TransferItemInfo) albumMap.get(parentPath);
            } else {
                info = new TransferItemInfo();
                info.name = parentPath;
                info.path = FileUtil.getLastDirName(parentPath);
                albumMap.put(parentPath, info);
            }
            // A repeated path is counted once; status ends as the number of distinct files, and
            // size as their total bytes.
            if (!info.getItems().contains(path)) {
                info.addItem(path);
                info.status++;
                info.size += f.length();
            }
        }
        // HashMap order is arbitrary, but the inserts always put the picture folder first and
        // screenshots second. If screenshots are met first, they go to index 0 and are pushed to
        // index 1 when the picture folder is later inserted at 0. Albums appended in between end
        // up after both.
        boolean bFind = false;
        Iterator albumIter = albumMap.keySet().iterator();
        while (albumIter.hasNext()) {
            String key = (String) albumIter.next();
            // 照片目录放在最前，其次是屏幕截图
            if (key.equals(PictureProvider.getPictureSavePath())) {
                ((TransferItemInfo) albumMap.get(key)).path = getString(R.string.picture_album);
                ret.add(0, albumMap.get(key));
                bFind = true;
            } else if (key.equals(PictureProvider.getScreenShotSavePath())) {
                ((TransferItemInfo) albumMap.get(key)).path = getString(R.string.picture_screenshot);
                if (bFind) {
                    ret.add(1, albumMap.get(key));
                } else {
                    ret.add(0, albumMap.get(key));
                }
            } else {
                ((TransferItemInfo) albumMap.get(key)).path = FileUtil.getLastDirName(key);
                ret.add(albumMap.get(key));
            }
        }
        return ret;
    }

    @Override
    public void onItemClick(int position, View view, Object userData) {
        Intent intent = new Intent();
        intent.setClass(this, OneImageListActivity.class);
        Bundle bundle = new Bundle();
        if (!loading) {
        }
        // Opens the chosen album with the whole current selection, so the detail screen can show
        // which of its files are already picked.
        bundle.putSerializable("INTENT_EXTRA_MEDIA_LIST",
                (Serializable) mediaList.get(position));
        bundle.putSerializable("INTENT_SELECT_MEDIA_LIST",
                (Serializable) selectedList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemChoose(int position, View view, Object userData) {
        TransferItemInfo selectItem = (TransferItemInfo) this.mediaList.get(position);
        // selected is true for full and for partial selection, so choosing a partly selected album
        // clears it rather than completing it.
        if (selectItem.selected) {
            //去掉了
            List removeList = filterMediaByKey(((TransferItemInfo) this.mediaList.get(position)).name, this.selectedList);
            // Removes the whole-album entry and every per-file entry under that directory, then
            // recomputes the marks and the all-check image.
            this.selectedList.removeAll(removeList);
            allChecked = updateCheckStates(this.mediaList, this.selectedList);
            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }
        } else {
            //添加了
            FileGroupInfo info = new FileGroupInfo();
            // count takes status, the number of distinct files gathered by buildAlbumList. Each
            // file becomes a KeyValuePair keyed by file name with the full path as value.
            info.count = selectItem.status;
            info.size = selectItem.size;
            info.name = selectItem.name;
            List items = new ArrayList();
            Iterator fileIter = selectItem.getItems().iterator();
            while (fileIter.hasNext()) {
                String filePath = (String) fileIter.next();
                KeyValuePair item = new KeyValuePair();
                item.value = filePath;
                item.key = FileUtil.getFileName(filePath);
                items.add(item);
            }
            info.items = items;
            this.selectedList.add(info);
            allChecked = updateCheckStates(this.mediaList, this.selectedList);
            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }
        }
        // Refreshes the button, summary and rows after the marks are recomputed, so all three show
        // the new selection.
        updateConfirmButton();
        updatePackTimeText();
        adapter.notifyDataSetChanged();
    }

    /**
     * 确定按钮的监听
     */
    private final View.OnClickListener confirmClickListener = new MediaPackClickListener(this);

    private void showWaitingDialog(String tips) {
        PLog.info("MediaListActivity", "createWaitingDialog()");

        // 已存在
        if (waitingDialog != null && waitingDialog.isShowing()) {
            PLog.error("MediaListActivity", "createWaitingDialog() dialog is showing return");
            return;
        }

        // The returned dialog is kept in waitingDialog, which is the reference
        // dismissWaitingDialog later closes.
        waitingDialog = DialogUtil
                .createLoadingDialogSafe(this, tips, true, false, null);
        waitingDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close it.
        waitingDialog.setCancelable(false);
    }

    final void dismissWaitingDialog() {
        // Nothing is done once the activity is finishing. Any Throwable from dismiss is printed
        // instead of propagating to the caller.
        if (!this.isFinishing()) {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                try {
                    waitingDialog.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These helpers are built with this activity when the field initializers run, before any view
     * has been created.
     */
    View.OnClickListener backClickListener = new SelectAllClickListener(this);
    Marker mediaChangeObserver = new MediaListCallbackAdapter(this);
    AbsListView.OnScrollListener scrollListener = new MediaScrollListener(this);
}
