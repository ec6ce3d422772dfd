/*
 * On dismissal, removes the dialog from the list that ComponentCache.cache keeps under the
 * builder's targetClass, logging each step; when no list exists for that class it only logs and
 * returns.
 */
package com.tencent.transfer.ui.component;

import android.content.DialogInterface;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final DialogBuilder builder;

    DialogDismissListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PLog.info("DialogManager.Builder", "onDismiss");
        ArrayList dialogs = (ArrayList) ComponentCache.cache.get(builder.targetClass);
        if (dialogs == null) {
            PLog.info("DialogManager.Builder", "onDismiss list null");
            return;
        }
        dialogs.remove(dialog);
        PLog.info("DialogManager.Builder", "onDismiss remove");
    }
}
