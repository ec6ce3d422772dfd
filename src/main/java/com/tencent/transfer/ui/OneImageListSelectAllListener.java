/*
 * Toggles select-all for the folder shown on the one-folder image screen. Both branches first
 * remove this folder's existing groups from selectedList. Clearing stops there, while selecting
 * adds back a single group covering every path in the folder. The folder's checked flag, each
 * image's selected flag, the visible rows and the selection text follow. changed is then set so
 * the next screen can tell the selection moved.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.services.dataprovider.media.dao.FileUtil;
import com.tencent.transfer.ui.component.FileGroupInfo;
import com.tencent.transfer.ui.component.FileInfo;
import com.tencent.transfer.ui.component.KeyValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class OneImageListSelectAllListener implements android.view.View.OnClickListener
{
    final OneImageListActivity activity;

    OneImageListSelectAllListener(OneImageListActivity oneimagelistactivity)
    {
        activity = oneimagelistactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Select-all works per folder. Only entries that findItemsInFolder matches on folder.name
        // are touched, and selections from other folders stay.
        if(activity.folder.checked)
        {
            activity.topBar.setAllCheckImage(R.drawable.checkbox_off);
            activity.folder.checked = false;
            List list = OneImageListActivity.findItemsInFolder(activity.folder.name, activity.selectedList);
            activity.selectedList.removeAll(list);
            FileInfo fileInfo1;
            // The update clause clears selected after each fetch, so every listed image ends
            // unchecked.
            for(Iterator iterator1 = activity.imageItems.iterator(); iterator1.hasNext(); fileInfo1.selected = false)
                fileInfo1 = (FileInfo)iterator1.next();

            activity.imageAdapter.refreshVisibleItems();
            activity.updateSelectionText();
        } else
        {
            activity.topBar.setAllCheckImage(R.drawable.checkbox_on);
            activity.folder.checked = true;
            List list1 = OneImageListActivity.findItemsInFolder(activity.folder.name, activity.selectedList);
            // Removing the folder's old entries first keeps a single group for it, so selecting
            // again never leaves two copies.
            activity.selectedList.removeAll(list1);
            FileGroupInfo fileGroupInfo = new FileGroupInfo();
            fileGroupInfo.count = activity.folder.status;
            fileGroupInfo.size = activity.folder.size;
            fileGroupInfo.name = activity.folder.name;
            List list2 = new ArrayList();
            // Each path becomes a key-value pair with the full path as value and its file name as
            // key. For example, a folder with 12 paths gives one group with 12 pairs.
            Iterator iterator = activity.folder.getItems().iterator();
            while(iterator.hasNext()) 
            {
                String s = (String)iterator.next();
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.value = s;
                keyValuePair.key = FileUtil.getFileName(s);
                list2.add(keyValuePair);
            }
            fileGroupInfo.items = list2;
            activity.selectedList.add(fileGroupInfo);
            FileInfo fileInfo;
            for(Iterator iterator2 = activity.imageItems.iterator(); iterator2.hasNext(); fileInfo.selected = true)
                fileInfo = (FileInfo)iterator2.next();

            activity.imageAdapter.refreshVisibleItems();
            activity.updateSelectionText();
        }
        // Set in both branches; OneImageListNextListener passes it on as
        // INTENT_EXTRA_SUB_MEDIA_CHANGE.
        activity.changed = true;

    }
}
