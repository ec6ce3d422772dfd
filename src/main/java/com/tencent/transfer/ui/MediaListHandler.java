/*
 * Handles message 1, carrying the scanned media list: it stores the list, recomputes whether every
 * item is checked, sets the top bar's select-all button and the empty-state view, then builds a
 * new album adapter and attaches it with the scroll listener. Other codes are ignored.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.adapter.AlbumListAdapter;

import java.util.List;

/**
 * Media list handler
 */
class MediaListHandler extends Handler
{
    final MediaListActivity activity;

    MediaListHandler(MediaListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:     // Media images
                // obj must be a List; it replaces the activity's list and is the data the new
                // adapter shows.
                activity.mediaList = (List) message.obj;
                // Recomputed from the new list and selectedList before the checkbox icon is chosen
                // below.
                activity.allChecked = MediaListActivity.updateCheckStates(activity.mediaList, activity.selectedList);

                // An empty list hides the select-all button and shows the zero-source layout on
                // the pack background colour.
                if (activity.mediaList.size() <= 0)
                {
                    activity.topBar.setAllCheckButton(false, null, 0);
                    activity.findViewById(R.id.layout_source_zero).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.layout_source_zero)
                            .setBackgroundColor(activity.getResources().getColor(R.color.pack_backgroud));
                }
                else
                {
                    // While still loading, the box shows unchecked even if every item is checked.
                    if (activity.loading || !activity.allChecked)
                    {
                        activity.topBar.setAllCheckButton(true, activity.backClickListener, R.drawable.checkbox_off);
                        activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
                    }
                    else
                    {
                        activity.topBar.setAllCheckButton(true, activity.backClickListener, R.drawable.checkbox_on);
                        activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
                    }
                }

                // A fresh adapter is created for each message, replacing any earlier one, so the
                // scroll listener's pause and resume calls act on this adapter.
                activity.adapter = new AlbumListAdapter(
                        activity, activity, activity.mediaList);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.setOnScrollListener(activity.scrollListener);
                activity.listView.setDivider(null);
                activity.updatePackTimeText();
                activity.dismissWaitingDialog();
                break;
        }
    }
}
