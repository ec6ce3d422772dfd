/*
 * Toggles select-all on the software list. allChecked flips, every AppInfo's installed flag
 * follows it, and selectedItems is rebuilt. Then the adapter, the selection text and the confirm
 * button are refreshed.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.component.AppInfo;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

class SoftListSelectAllListener implements View.OnClickListener {

    final SoftListActivity activity;

    SoftListSelectAllListener(final SoftListActivity argActivity) {
        activity = argActivity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.allChecked) {
            activity.topBar.setAllCheckImage(R.drawable.checkbox_off);
            activity.allChecked = false;
            // Cleared in both branches, so selecting all never adds a second copy of an entry that
            // was already selected.
            activity.selectedItems.clear();
            for (AppInfo info : activity.softItems) {
                // On this list, installed serves as the checked flag for each row.
                info.installed = false;
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateSelectionText();

        } else {
            activity.topBar.setAllCheckImage(R.drawable.checkbox_on);
            activity.allChecked = true;
            activity.selectedItems.clear();
            for (AppInfo info : activity.softItems) {
                info.installed = true;
                // Each app becomes its own group with a count of 1 and one pair whose key is the
                // app name and whose value is the package name, so 3 apps give 3 groups.
                FileGroupInfo fileGroupInfo = new FileGroupInfo();
                fileGroupInfo.count = 1;
                fileGroupInfo.size = info.size;
                fileGroupInfo.name = info.name;
                List<KeyValuePair> items = new ArrayList<KeyValuePair>();
                KeyValuePair kv = new KeyValuePair();
                kv.value = info.packageName;
                kv.key = info.name;
                items.add(kv);
                fileGroupInfo.items = items;
                activity.selectedItems.add(fileGroupInfo);
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateSelectionText();
        }
        // Runs after either branch, so the button always reflects the new selection.
        activity.updateConfirmButton();
    }

}
