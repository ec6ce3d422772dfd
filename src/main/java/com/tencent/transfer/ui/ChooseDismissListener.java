/*
 * Dialog button handler that, on any button press, asks the choose screen to start SMS recovery
 * and only then dismisses the dialog.
 */
package com.tencent.transfer.ui;

import android.content.DialogInterface;

class ChooseDismissListener implements android.content.DialogInterface.OnClickListener
{
    final ChooseActivity	activity;
   
    ChooseDismissListener(ChooseActivity chooseactivity)
    {
        activity = chooseactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    	activity.startSmsRecover();
    	dialoginterface.dismiss();
    	
    }
}
