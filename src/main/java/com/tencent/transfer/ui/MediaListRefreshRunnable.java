/*
 * Runnable that calls scanMediaImages on the media list activity, on whatever thread runs it.
 */
package com.tencent.transfer.ui;

/**
 * Refreshes the media list
 */
class MediaListRefreshRunnable implements Runnable
{
    final MediaListActivity activity;

    MediaListRefreshRunnable(MediaListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.scanMediaImages();
    }
}
