/*
 * Follows ringer-mode broadcasts while its owner is playing: a switch to normal mode asks the
 * owner to resume, and silent or vibrate pauses it.
 */
package com.tencent.transfer.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

class RingerModeReceiver extends BroadcastReceiver
{
    final SimpleMediaPlayer owner;

    RingerModeReceiver(SimpleMediaPlayer source)
    {
        super();
        owner = source;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final String action = intent.getAction();
        // Broadcasts that arrive while the owner is not flagged as playing are ignored. pause()
        // leaves that flag set, which lets a later return to normal mode resume playback.
        if (AudioManager.RINGER_MODE_CHANGED_ACTION.equalsIgnoreCase(action) && owner.isPlaying())
        {
            // Without extras the mode counts as normal, so playback resumes.
            int mode = AudioManager.RINGER_MODE_NORMAL;
            final Bundle extras = intent.getExtras();
            if (extras != null) mode = extras.getInt(AudioManager.EXTRA_RINGER_MODE);
            if (AudioManager.RINGER_MODE_NORMAL == mode)
            {
                owner.startIfAudible();
            }
            else if (AudioManager.RINGER_MODE_SILENT == mode
                    || AudioManager.RINGER_MODE_VIBRATE == mode)
            {
                owner.pause();
            }
        }
    }
}
