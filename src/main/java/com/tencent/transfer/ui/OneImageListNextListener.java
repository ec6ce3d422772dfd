/*
 * Leaves the one-folder image list for MediaListActivity, passing the current selectedList and the
 * changed flag as extras. It then finishes this screen, so going back does not return to it.
 */
package com.tencent.transfer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class OneImageListNextListener
    implements android.view.View.OnClickListener
{  
	final OneImageListActivity activity;
	OneImageListNextListener(OneImageListActivity oneimagelistactivity)
    {
        activity = oneimagelistactivity;
    }

    @Override
    public void onClick(View view)
    {
    	Intent intent = new Intent();
        intent.setClass(activity, MediaListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_SELECT_MEDIA_LIST", (Serializable)activity.selectedList);
        bundle.putBoolean("INTENT_EXTRA_SUB_MEDIA_CHANGE", activity.changed);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}
