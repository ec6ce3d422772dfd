/*
 * Confirmation listener that, on the positive button, removes the soft item at the stored index
 * along with its path and records usage event 90045.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;
import com.tencent.transfer.services.dataprovider.entity.OperateDetail;

/**
 * Soft installation confirm listener
 */
class SoftInstallConfirmListener implements DialogInterface.OnClickListener
{
    final InstallSoftActivity activity;
    final int index;
    /**
     * Must be an OperateDetail; it is cast on click, so another type throws ClassCastException
     * then.
     */
    final Object data;

    SoftInstallConfirmListener(InstallSoftActivity activity, int index, Object data)
    {
        this.activity = activity;
        this.index = index;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            activity.removeSoft(index, ((OperateDetail) data).path);
            SoftUseInfoUploadLogic.add(90045);
        }
    }
}
