/*
 * Main-thread handler that receives the scanned music list as message 1 and rebuilds the music
 * list screen from it. It stores the list and recomputes whether every item is selected. It then
 * sets either the top bar's select-all button or the empty-state view, attaches a fresh adapter,
 * and finally updates the selection text and closes the waiting dialog.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.adapter.MediaAdapter;

import java.util.List;

class MusicListHandler extends Handler
{
    final MusicListActivity activity;

    MusicListHandler(MusicListActivity musiclistactivity)
    {
        super();
        activity = musiclistactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
            default:
                break;

            case 1:
                activity.mediaItems = (List)message.obj;
                // syncAllChecked compares the new items with selectedItems, and its result picks
                // the checkbox image shown below.
                activity.allChecked = MusicListActivity.syncAllChecked(activity.mediaItems, activity.selectedItems);
                if(activity.mediaItems.size() > 0)
                {
                    if(activity.allChecked)
                    {
                        activity.topBar.setAllCheckButton(true, activity.clickListener, R.drawable.checkbox_on);
                        activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
                    } else
                    {
                        activity.topBar.setAllCheckButton(true, activity.clickListener, R.drawable.checkbox_off);
                        activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
                    }
                } else
                {
                    // With no items, the select-all button is turned off with no listener, and the
                    // empty-state layout is shown on the pack background colour.
                    activity.topBar.setAllCheckButton(false, null, 0);
                    activity.findViewById(R.id.layout_source_zero).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layout_source_zero).setBackgroundColor(activity.getResources().getColor(R.color.pack_backgroud));
                }
                // A new adapter is built on every scan result, so it always wraps the mediaItems
                // list just stored.
                activity.adapter = new MediaAdapter(activity, activity, activity.mediaItems);
                activity.musicListView.setAdapter(activity.adapter);
                activity.musicListView.setDivider(null);
                activity.updateSelectionText();
                // The waiting dialog is closed only after the list and texts are in place.
                activity.dismissWaitingDialog();
                break;

        }
    }
}
