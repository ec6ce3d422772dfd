/*
 * Opens PackActivity with the music data type and the current selectedItems list as extras, so the
 * pack screen receives what was chosen here. Any exception while building or starting the intent
 * is caught and its stack trace printed, leaving the user on this screen.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.transfer.sdk.access.UTransferDataType;

class MusicListPackClickListener implements android.view.View.OnClickListener
{
    final MusicListActivity activity;


    MusicListPackClickListener(MusicListActivity musiclistactivity)
    {
        activity = musiclistactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(!activity.scanning);
        try
        {
            Intent intent = new Intent();
            intent.setClass(activity, com.tencent.transfer.ui.PackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("INTENT_EXTRA_MEDIA_TYPE", UTransferDataType.TRANSFER_MUSIC);
            bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", activity.selectedItems);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }
}
