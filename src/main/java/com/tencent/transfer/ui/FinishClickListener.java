/*
 * Click listener that closes the choose activity by calling finish, whatever view was clicked.
 */
package com.tencent.transfer.ui;

import android.view.View;

/**
 * Finish click listener for data selection activity
 */
class FinishClickListener implements View.OnClickListener
{
    final ChooseActivity activity;

    FinishClickListener(ChooseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
