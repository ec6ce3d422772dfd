/*
 * Runnable that only calls scanAudioFiles on the music list screen, on whatever thread runs it.
 */
package com.tencent.transfer.ui;

class MusicListRefreshTask implements Runnable
{
    final MusicListActivity activity;
    
    MusicListRefreshTask(MusicListActivity musiclistactivity)
    {
        activity = musiclistactivity;
    }

    @Override
    public void run()
    {
        activity.scanAudioFiles();
    }
}
