/*
 * Cleans up when a non-looping sound finishes. It detaches the ringer receiver, stops and releases
 * the finished player and the owner's current player, then clears the owner's playing flag so that
 * ringer changes no longer restart playback.
 */
package com.tencent.transfer.ui.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    final SimpleMediaPlayer owner;

    PlaybackCompletionListener(SimpleMediaPlayer source)
    {
        owner = source;
    }

    @Override
    public void onCompletion(final MediaPlayer mp)
    {
        owner.unregisterRingerReceiver();
        mp.stop();// 停止播放
        mp.release();
        if (owner.player != null)
        {
            try
            {
                owner.player.release();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        owner.setPlaying(false);
    }
}
