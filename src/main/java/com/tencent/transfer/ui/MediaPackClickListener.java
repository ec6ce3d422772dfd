/*
 * Opens the pack activity for photos, passing the current selection list in the intent extras.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.transfer.sdk.access.UTransferDataType;

import java.io.Serializable;

/**
 * Pack button listener in media list activity
 */
class MediaPackClickListener implements View.OnClickListener
{
    final MediaListActivity activity;

    MediaPackClickListener(MediaListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, PackActivity.class);
        Bundle bundle = new Bundle();

        if (!activity.loading)
        {
        }

        // The type extra tells the pack activity that the list holds photos.
        bundle.putSerializable("INTENT_EXTRA_MEDIA_TYPE", UTransferDataType.TRANSFER_PHOTO);
        // The cast throws ClassCastException unless selectedList's runtime class implements
        // Serializable.
        bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable) activity.selectedList);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
