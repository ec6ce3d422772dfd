/*
 * Saves the sound toggle's checked state under the k_s_w shared setting whenever it changes.
 */
package com.tencent.transfer.ui;

import android.widget.CompoundButton;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.wscl.common.SharedSettings;

/**
 * Sound toggle listener
 */
class SoundToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final MoreActivity activity;

    SoundToggleListener(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Switching on the view id lets one listener serve several toggles; any other toggle's
        // change is ignored.
        switch (buttonView.getId())
        {
            case R.id.togglebutton_sound:
                SharedSettings.setBoolean("k_s_w", isChecked);
                break;
        }
    }
}
