/*
 * Implements Marker and only stores the media list activity; it declares no methods.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.tool.Marker;

/**
 * Media list callback adapter
 */
class MediaListCallbackAdapter implements Marker
{
    final MediaListActivity activity;

    MediaListCallbackAdapter(MediaListActivity activity)
    {
        this.activity = activity;
    }
}
