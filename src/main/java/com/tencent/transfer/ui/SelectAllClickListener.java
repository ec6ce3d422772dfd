/*
 * Toggles select-all in the media list: unchecking clears the selection and every item's flags and
 * counts, checking marks every item and rebuilds selectedList with one group per item holding its
 * file paths. Both branches refresh the adapter and pack-time text, then update the confirm
 * button.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.KeyValuePair;
import com.tencent.transfer.ui.component.TransferItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Select all button listener
 */
class SelectAllClickListener implements View.OnClickListener
{
    final MediaListActivity activity;

    SelectAllClickListener(MediaListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.allChecked)
        {
            activity.topBar.setAllCheckImage(R.drawable.checkbox_off);
            activity.allChecked = false;
            // Emptied before the loop, and each item's count goes back to 0.
            activity.selectedList.clear();

            for (TransferItemInfo info : (List<TransferItemInfo>) activity.mediaList)
            {
                info.count = 0;
                info.selected = false;
                // Update checked state
                info.checked = false;
            }

            activity.adapter.notifyDataSetChanged();
            activity.updatePackTimeText();
        }
        else
        {
            activity.topBar.setAllCheckImage(R.drawable.checkbox_on);
            activity.allChecked = true;
            // Cleared before rebuilding, so repeated select-all does not add duplicate groups.
            activity.selectedList.clear();
            FileGroupInfo group;

            for (TransferItemInfo info : (List<TransferItemInfo>) activity.mediaList)
            {
                info.selected = true;
                // Update checked state
                info.checked = true;
                // count takes the item's status value, copied into the group too; for example
                // status 5 gives count 5 on both.
                info.count = info.status;
                group = new FileGroupInfo();
                group.count = info.status;
                group.size = info.size;
                group.name = info.name;
                List<KeyValuePair> itemList = new ArrayList<KeyValuePair>();

                for (String path : (List<String>) info.getItems())
                {
                    KeyValuePair item = new KeyValuePair();
                    item.value = path;
                    // Each path becomes a pair whose key is the file name from FileUtil and whose
                    // value is the full path.
                    item.key = FileUtil.getFileName(path);
                    itemList.add(item);
                }

                group.items = itemList;
                activity.selectedList.add(group);
            }

            activity.adapter.notifyDataSetChanged();
            activity.updatePackTimeText();
        }

        // Runs in both branches, after the selection has changed.
        activity.updateConfirmButton();
    }
}
