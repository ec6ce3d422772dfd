/*
 * Shows the user's installed apps in a grid, lets the user choose which to transfer, and returns
 * the choice to PackActivity. TBaseActivity calls initData first, which reads the selection and an
 * optional list of app file paths from the intent, then initView, then loadData. If file paths
 * arrived, createSoftItems rebuilds the rows on the main thread; otherwise loadSoftware queries
 * the software provider on a worker thread. Both paths post message 1 to the handler, which marks
 * selected rows through isAllSelected and installs a SoftAdapter over softItems. Choices reported
 * by the adapter arrive in onItemChoose, and goToPackActivity hands both lists back under the same
 * extra keys.
 */
package com.tencent.transfer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.access.UTransferDataType;
import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.entity.ExtendedItem;
import com.tencent.transfer.services.dataprovider.media.dataProcess.SoftwareListProvider;
import com.tencent.transfer.ui.adapter.ItemActionListener;
import com.tencent.transfer.ui.adapter.SoftAdapter;
import com.tencent.transfer.ui.component.AppInfo;
import com.tencent.transfer.ui.component.BigButton;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.KeyValuePair;
import com.tencent.transfer.ui.component.TopBar;
import com.tencent.transfer.ui.util.DialogUtil;
import com.tencent.transfer.ui.util.FormatUtil;
import com.tencent.wscl.common.PLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoftListActivity extends TBaseActivity implements ItemActionListener {
    private static final String TAG = "SoftListActivity";

    GridView gridView;
    SoftAdapter adapter;
    TopBar topBar = null;
    private TextView packTimeText = null;
    /**
     * Rows shown in the grid. The adapter is built over this same list, so an adapter position
     * indexes it directly in onItemChoose.
     */
    List<AppInfo> softItems;
    /**
     * FileGroupInfo entries, one per chosen app, matched to rows by name only. initArgs guarantees
     * it is non-null before any add or remove.
     */
    List selectedItems;

    /**
     * Last result of isAllSelected; it picks the top bar checkbox image.
     */
    boolean allChecked = false;
    private BigButton confirmButton;
    private ProgressDialog waitingDialog = null;
    /**
     * File paths of the listed apps, in the same order as softItems when filled by loadSoftware.
     * It is passed back so the next visit can skip the worker-thread load.
     */
    private List newMediaList = null;

    /**
     * True while loadSoftware is filling the lists on its worker thread; goToPackActivity leaves
     * newMediaList out of the result while it is set.
     */
    private volatile boolean loading = false; //soft loading


    @Override
    protected void initData() {
        initArgs();
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_soft_list);
        gridView = (GridView) findViewById(R.id.soft_list_grid);
        gridView.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));

        topBar = ((TopBar) findViewById(R.id.soft_list_top_bar));
        topBar.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
        topBar.setTitleTextId(R.string.soft_list_topbar, R.color.common_gray);
        // The top bar starts with all buttons hidden; the handler enables the all-check button
        // only once the list has loaded.
        topBar.setLeftButton(false, null);
        topBar.setRightButton(false, null);
        topBar.setAllCheckButton(false, null, 0);

        confirmButton = ((BigButton) findViewById(R.id.soft_list_btn));
        confirmButton.setWhiteButton(getString(R.string.goback));
        // The button starts as a white "go back" button; updateConfirmButton later restyles it,
        // but the click listener stays goBackListener.
        confirmButton.setOnClickListener(goBackListener);

        packTimeText = (TextView) findViewById(R.id.soft_list_packtime);
        // Runs after initData, so the count of items carried in from the intent shows before the
        // list loads.
        updateSelectionText();
    }

    @Override
    protected void loadData() {
        // With a path list from the intent, the rows are built at once on the main thread;
        // otherwise a waiting dialog covers a worker-thread load. Both end in the same message 1.
        if (newMediaList != null) {
            Message m = handler.obtainMessage();
            m.obj = createSoftItems(newMediaList);
            m.what = 1;// loadsofteware
            handler.sendMessage(m);
        } else {
            showWaitingDialog(getString(R.string.loading_waiting));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    loadSoftware();

                }

            }, "LOAD_SOFTWARE");
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }

    /**
     * Keeps only the passed names whose filePath matches an app from the provider, in the order of
     * pkgName. Icon, name and size are copied, and packageName is set from filePath.
     */
    private List createSoftItems(List pkgName) {
        PLog.error(TAG, "createSoftItems in");

        // Entries are appended to whatever softItems already holds; nothing is cleared here.
        if (softItems == null) {
            softItems = new ArrayList();
        }
        if (pkgName == null) {
            return softItems;
        }

        SoftwareListProvider provider = (SoftwareListProvider) DataProviderFactory.getDataProvider(
                DataType.DATA_SOFTWARE_LIST, this);

        List<ExtendedItem> eitems = null;
        if (provider != null) {
            eitems = (List) provider.getUserSoftware();
        }
        if (eitems == null) {
            return softItems;
        }

        PLog.error(TAG, "for add in");
        // For each given path, every provider item is scanned, so the output follows pkgName's
        // order. A path with no match adds nothing, and one matching several items adds each.
        // Example: pkgName [b, a] and provider [a, b, c] give rows [b, a].
        for (String pName : (List<String>) pkgName) {
            Iterator ite = eitems.iterator();
            while (ite.hasNext()) {
                ExtendedItem item = (ExtendedItem) ite.next();
                if (item.filePath.equals(pName)) {
                    AppInfo app = new AppInfo();
                    app.icon = item.iconDrawable;
                    app.packageName = item.filePath;
                    app.name = item.mimeType;
                    app.size = item.fileSize;

                    softItems.add(app);
                }
            }
        }
        PLog.error(TAG, "for add out");

        PLog.error(TAG, "createSoftItems out");
        return softItems;
    }

    private void initArgs() {
        PLog.error(TAG, "InitArg in");
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // These keys are the ones goToPackActivity writes, so the lists round-trip between
            // this screen and PackActivity.
            Serializable args = bundle.getSerializable("INTENT_SELECT_MEDIA_LIST");
            if (args != null) {
                selectedItems = (List) args;
                PLog.debug(TAG, "initData() checkDataList size = " + selectedItems.size());
            }

            args = bundle.getSerializable("INTENT_EXTRA_NEW_MEDIA_LIST");
            if (args != null) {
                newMediaList = (List) args;
                PLog.debug(TAG, "initData() checkDataList size = " + newMediaList.size());
            }
        }
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }
        PLog.error(TAG, "InitArg out");
    }

    /**
     * As a side effect, sets each app's installed flag to whether a selected entry has the same
     * name. onItemChoose relies on that flag to decide between select and deselect. A null list
     * returns false; an empty list returns true.
     */
    static boolean isAllSelected(List apps, List selectedItems) {
        if (apps != null) {
            boolean allSelected = true;
            for (AppInfo app : (List<AppInfo>) apps) {
                app.installed = false;
                if (selectedItems != null && selectedItems.size() > 0) {
                    // Matching is by name alone, so two apps with the same name are both flagged
                    // by one selected entry.
                    for (FileGroupInfo selectedItem : (List<FileGroupInfo>) selectedItems) {
                        if (selectedItem.name.equals(app.name)) {
                            app.installed = true;
                            break;
                        }
                    }
                }
                // The loop continues after the first unselected app so that every app's installed
                // flag is refreshed.
                allSelected = (app.installed == true) ? allSelected : false;
            }
            return allSelected;
        }
        return false;
    }

    /**
     * Runs on the LOAD_SOFTWARE thread and touches the UI only by posting to the handler.
     */
    final void loadSoftware() {
        loading = true;

        if (newMediaList == null) {
            newMediaList = new ArrayList();
        }
        if (softItems == null) {
            softItems = new ArrayList();
        }
        // newMediaList is rebuilt from scratch, but softItems is only appended to.
        newMediaList.clear();

        SoftwareListProvider provider = (SoftwareListProvider) DataProviderFactory.getDataProvider(
                DataType.DATA_SOFTWARE_LIST, this);

        if (provider != null) {
            List<ExtendedItem> items = (List) provider.getUserSoftware();
            if (items != null) {
                for (ExtendedItem item : items) {
                    PLog.info(TAG, "pacakgeName=" + getPackageName());
                    // Skips any entry whose author equals this app's own package name, so the app
                    // never lists itself.
                    if (item.author.equals(getPackageName())) {
                        PLog.info(TAG, "item.packageName.equals(getPackageName()),continue");
                        continue;
                    }
                    // Paths are added in step with the rows, so createSoftItems on this list later
                    // rebuilds the same order.
                    newMediaList.add(item.filePath);
                    AppInfo app = new AppInfo();
                    app.icon = item.iconDrawable;
                    app.packageName = item.filePath;
                    app.name = item.mimeType;
                    app.size = item.fileSize;
                    softItems.add(app);
                }
            }
        }
        // Cleared before the message is posted, so a return to PackActivity after this point
        // includes newMediaList.
        loading = false;
        Message m = handler.obtainMessage();
        m.obj = softItems;
        m.what = 1; // LOAD_SOFTWARE
        handler.sendMessage(m);
    }

    @Override
    public void onItemClick(int position, View v, Object data) {
        PLog.debug(TAG, "onClick:" + position);
    }

    /**
     * The installed flag, last set by isAllSelected, decides the action: a flagged row is
     * deselected, and any other row is selected.
     */
    @Override
    public void onItemChoose(int position, View v, Object data) {
        AppInfo app = softItems.get(position);
        if (app.installed) {
            // The first selected entry with this name is removed; if none matches,
            // findSelectedItem returns null and nothing is removed.
            FileGroupInfo selectedItem = findSelectedItem(softItems.get(position).name);
            selectedItems.remove(selectedItem);
            // Recomputing also clears this row's installed flag, so the next tap on it selects
            // again.
            allChecked = isAllSelected(softItems, selectedItems);
            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }
        } else {
            // A new selection is one FileGroupInfo with count 1 and the app's size, holding a
            // single pair from the app's name to its file path.
            FileGroupInfo item = new FileGroupInfo();
            item.count = 1;
            item.size = app.size;
            item.name = app.name;
            List items = new ArrayList();
            KeyValuePair keyValuePair = new KeyValuePair();
            keyValuePair.value = app.packageName;
            keyValuePair.key = app.name;
            items.add(keyValuePair);
            item.items = items;

            selectedItems.add(item);
            // Recomputing sets this row's installed flag, so the next tap on it takes the removal
            // branch.
            allChecked = isAllSelected(softItems, selectedItems);
            if (allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }
        }
        updateSelectionText();
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * Only the label and style change. A click still runs goBackListener, so confirming also
     * returns to PackActivity.
     */
    final void updateConfirmButton() {
        confirmButton.setBlueButton(getString(R.string.media_list_confirm));
    }

    /**
     * Returns the first entry whose name equals itemName, or null for a null or blank name or no
     * match.
     */
    private FileGroupInfo findSelectedItem(String itemName) {

        if (selectedItems == null) {
            return null;
        }
        if (itemName == null || itemName.trim().equals("")) {
            return null;
        }
        Iterator ite = selectedItems.iterator();
        while (ite.hasNext()) {
            FileGroupInfo fileGroupInfo = (FileGroupInfo) ite.next();
            if (fileGroupInfo.name.equals(itemName)) {
                return fileGroupInfo;
            }
        }
        return null;
    }

    public void updateSelectionText() {
        SpannableString word = buildSelectionText(selectedItems);
        packTimeText.setText(word);
    }

    /**
     * Sums count and size over all entries. The colour spans use fixed offsets that follow the
     * layout of the soft_list_button_word text.
     */
    private SpannableString buildSelectionText(List data) {
        int allCount = 0;
        long allSize = 0;
        if (data != null) {
            Iterator ite = data.iterator();
            while (ite.hasNext()) {
                FileGroupInfo info = (FileGroupInfo) ite.next();
                allCount += info.count;
                allSize += info.size;
            }
        }
        SpannableString chooseText = null;
        if (allCount != 0) {
            CharSequence chooseContent = String.valueOf(allCount);
            CharSequence chooseVolume = FormatUtil.formatSize(allSize);

            chooseText = new SpannableString(getString(R.string.soft_list_button_word, chooseContent,
                    chooseVolume));
            // Example with a count of "12": [0,1) is gray, [2,4) blue, then index becomes 5 and
            // [5,8) is gray, then index becomes 9 and the rest is blue.
            int index = 0;
            chooseText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)),
                    index, index + 1, 33/* Spannable.SPAN_EXCLUSIVE_EXCLUSIVE */);
            index += 2;
            chooseText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)),
                    index, index + chooseContent.length(), 33);
            index += chooseContent.length() + 1;
            chooseText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)),
                    index, index + 3, 33);
            index += 3 + 1;
            chooseText
                    .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue)),
                            index, chooseText.length(), 33);
        } else {
            // With nothing selected, the whole soft_list_null_word text is gray.
            chooseText = new SpannableString(getString(R.string.soft_list_null_word));
            int index = 0;
            chooseText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray)),
                    index, chooseText.length(), 33);
        }
        return chooseText;
    }

    private void showWaitingDialog(String tip) {
        PLog.info(TAG, "createWaitingDialog()");
        // A new dialog is created only when none is showing, so repeated calls never stack
        // dialogs.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            PLog.error(TAG, "createWaitingDialog() dialog is showing return");
        } else {
            waitingDialog = DialogUtil.createLoadingDialog(this, tip, true, false, false, null);
        }
    }

    final void dismissWaitingDialog() {
        // Skipped while the activity is finishing. Any Throwable from dismiss is caught and
        // printed so the handler keeps running.
        if (isFinishing() == false) {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                try {
                    waitingDialog.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final View.OnClickListener goBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToPackActivity();
        }
    };

    private final View.OnClickListener selectAllListener = new SoftListSelectAllListener(this);

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SoftListActivity.this.allChecked) {
                SoftListActivity.this.allChecked = false;
                SoftListActivity.this.selectedItems = new ArrayList();
            } else {
                SoftListActivity.this.allChecked = true;
                SoftListActivity.this.selectedItems = SoftListActivity.this.softItems;

            }

            SoftListActivity.this.updateSelectionText();

            if (SoftListActivity.this.allChecked) {
                topBar.setAllCheckImage(R.drawable.checkbox_on);
            } else {
                topBar.setAllCheckImage(R.drawable.checkbox_off);
            }

            adapter.refresh(selectedItems);
            adapter.notifyDataSetChanged();
            updateConfirmButton();
        }
    };

    /**
     * Created as a field while the activity is built on the main thread, so messages posted from
     * the loader thread are handled on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: // LOAD_SOFTWARE
                    dismissWaitingDialog();
                    List items = (List) msg.obj;
                    // Both loaders send softItems itself, so the adapter and onItemChoose see the
                    // same list.
                    if (items != null) {
                        allChecked = isAllSelected(items, selectedItems);
                        adapter = new SoftAdapter(SoftListActivity.this, SoftListActivity.this, items);
                        gridView.setAdapter(adapter);
                        adapter.setOnItemActionListener(SoftListActivity.this);
                    }
                    if (allChecked) {
                        topBar.setAllCheckImage(R.drawable.checkbox_on);
                        // The all-check button becomes visible only here, once rows exist for it
                        // to act on.
                        topBar.setAllCheckButton(true, selectAllListener, R.drawable.checkbox_on);
                    } else {
                        topBar.setAllCheckImage(R.drawable.checkbox_off);
                        topBar.setAllCheckButton(true, selectAllListener, R.drawable.checkbox_off);
                    }
                    updateConfirmButton();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After leaving for PackActivity, the super call still runs, so the default back handling
        // follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToPackActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the same keys initArgs reads, tags the result as software, and finishes, so this
     * screen does not stay on the back stack.
     */
    final void goToPackActivity() {
        Intent intent = new Intent();
        intent.setClass(SoftListActivity.this, PackActivity.class);
        Bundle bundle = new Bundle();

        if (loading == false) {
            bundle.putSerializable("INTENT_EXTRA_NEW_MEDIA_LIST", (Serializable) newMediaList);
        }

        bundle.putSerializable("INTENT_EXTRA_MEDIA_TYPE", UTransferDataType.TRANSFER_SOFTWARE);
        bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable) selectedItems);

        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

}
