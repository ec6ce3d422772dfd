/*
 * Toggles select-all on the music list screen. Clearing unchecks every FileInfo and empties
 * selectedItems. Selecting rebuilds selectedItems from scratch with one single-file group per
 * track. Either way the adapter, selection text and confirm button are refreshed afterwards.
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

class MusicListSelectAllListener implements android.view.View.OnClickListener
{
    final MusicListActivity activity;

    MusicListSelectAllListener(MusicListActivity musiclistactivity)
    {
        activity = musiclistactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.allChecked)
        {
            activity.topBar.setAllCheckImage(R.drawable.checkbox_off);
            activity.allChecked = false;
            activity.selectedItems.clear();
            FileInfo fileInfo;
            // The loop's update clause clears selected after each item is fetched, so every item
            // ends unchecked.
            for(Iterator iterator = activity.mediaItems.iterator(); iterator.hasNext(); fileInfo.selected = false)
                fileInfo = (FileInfo)iterator.next();

            activity.adapter.notifyDataSetChanged();
            activity.updateSelectionText();
        }
        else
        {
            activity.topBar.setAllCheckImage(R.drawable.checkbox_on);
            activity.allChecked = true;
            // Clearing first replaces any partial selection, so a track picked by hand is not
            // added a second time.
            activity.selectedItems.clear();
            FileInfo fileInfo1;
            for(Iterator iterator1 = activity.mediaItems.iterator(); iterator1.hasNext(); )
            {
                fileInfo1 = (FileInfo)iterator1.next();
                fileInfo1.selected = true;
                // Each track becomes its own group: count 1, the track's size, and one key-value
                // pair with the full name as value and FileUtil.getFileName of it as key. For
                // example, three tracks give three groups.
                FileGroupInfo fileGroupInfo = new FileGroupInfo();
                fileGroupInfo.count = 1;
                fileGroupInfo.size = fileInfo1.size;
                fileGroupInfo.name = fileInfo1.name;
                List list = new ArrayList();
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.value = fileInfo1.name;
                keyValuePair.key = FileUtil.getFileName(fileInfo1.name);
                list.add(keyValuePair);
                fileGroupInfo.items = list;
                activity.selectedItems.add(fileGroupInfo);
            }

            activity.adapter.notifyDataSetChanged();
            activity.updateSelectionText();
        }
        // Runs after either branch, once the selection has already changed.
        activity.updateConfirmButton();

    }
}
