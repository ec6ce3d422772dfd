/*
 * Plays a raw sound resource once when a stored setting allows, and keeps it in step with the
 * ringer. While it plays, a registered RingerModeReceiver pauses it on silent or vibrate and
 * resumes it on normal. The playing flag, the current player and the registration flag are shared
 * with that receiver and with PlaybackCompletionListener, which tears everything down when the
 * sound ends; release() does the same teardown on demand.
 */
package com.tencent.transfer.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.SharedSettings;

// 简单的音频播放器
public class SimpleMediaPlayer
{
    private Context context = null;

    /**
     * Package-private so PlaybackCompletionListener can release it; it is replaced on each
     * successful startPlayback and set to null only by release().
     */
    MediaPlayer player = null;

    /**
     * Tracks the logical session rather than the player state: set after start, cleared on
     * completion, failure or release, but left true by pause().
     */
    private boolean playing = false;

    /**
     * Guards against registering or unregistering the receiver twice.
     */
    private boolean receiverRegistered = false;

    private BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);

    public SimpleMediaPlayer(Context c)
    {
        context = c;
        player = new MediaPlayer();
    }

    public void startIfAudible()
    {
        if (player != null)
        {
            if (isPlaying())
            {
                // if playing, restart playing if not silence mode.
                {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // If the audio service is unavailable, the mode is taken as normal and
                    // playback restarts.
                    int ringerMode = am != null ? am.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
                    if (AudioManager.RINGER_MODE_NORMAL == ringerMode)
                    {
                        try
                        {
                            player.start();
                        }
                        catch (Exception e)
                        {
                            PLog.error("SimpleMediaPlayer", e.getMessage());
                        }
                    }
                }
            }
        }
    }

    public void playAlarm(int res)
    {
        // check alarm flag, only play alarm if the setting is on.
        boolean soundOn = SharedSettings.getBoolean("k_s_w", true);
        if (soundOn)
        {
            // Passes false for looping, so the sound ends and the completion listener runs its
            // cleanup.
            startPlayback(context, res, false);
        }
    }

    public void pause()
    {
        if (player != null)
        {
            if (isPlaying())
            {
                try
                {
                    player.pause();
                }
                catch (IllegalStateException e)
                {
                    PLog.error("SimpleMediaPlayer", String.valueOf(e.getCause()));
                }
            }
        }
    }

    public void release()
    {
        try
        {
            if (player != null)
            {
                player.stop();
                player.release();
                player = null;
            }
        }
        catch (Exception e)
        {
            PLog.error("SimpleMediaPlayer", e.toString());
        }

        // These run outside the try, so the flag and the receiver are reset even if stop() or
        // release() threw.
        setPlaying(false);
        unregisterRingerReceiver();
    }

    public boolean isPlaying()
    {
        return playing;
    }

    void setPlaying(boolean value)
    {
        playing = value;
    }

    private void startPlayback(Context c, int soundId, boolean vibration)
    {
        PLog.info("SimpleMediaPlayer", "playClockMusic enter");
        // listen for ringer mode changes while playing
        registerRingerReceiver();

        // Play an alarm
        try
        {
            // The previous player, including the one made in the constructor, is released before a
            // new one replaces it.
            if (player != null)
            {
                player.release();
            }
            // create() prepares the resource itself; on a null return, start is skipped and the
            // playing flag stays unchanged.
            player = MediaPlayer.create(c, soundId);
            if (player != null)
            {
                player.setLooping(vibration);
                player.setOnCompletionListener(new PlaybackCompletionListener(this));
                player.start();
                setPlaying(true);
            }
        }
        catch (IllegalStateException e)
        {
            PLog.error("SimpleMediaPlayer", "playMusic():" + e.toString());
            setPlaying(false);
            unregisterRingerReceiver();
        }
    }

    private void registerRingerReceiver()
    {
        if (!receiverRegistered)
        {
            // Set before registering; unregisterRingerReceiver clears it before unregistering and
            // logs any failure.
            receiverRegistered = true;
            // register receiver for ringer mode changes.
            final IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            context.registerReceiver(ringerReceiver, filter);
        }
    }

    final void unregisterRingerReceiver()
    {
        if (receiverRegistered)
        {
            receiverRegistered = false;
            try
            {
                context.unregisterReceiver(ringerReceiver);
            }
            catch (Exception e)
            {
                PLog.error("SimpleMediaPlayer", e.getMessage());
            }
        }
    }
}
