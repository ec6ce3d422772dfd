/*
 * Holds a reference to the music list screen as a Marker implementation with no members of its
 * own.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.tool.Marker;

class MusicListCallback implements Marker
{
    final MusicListActivity activity;

    MusicListCallback(MusicListActivity musiclistactivity)
    {
        activity = musiclistactivity;
    }
}
