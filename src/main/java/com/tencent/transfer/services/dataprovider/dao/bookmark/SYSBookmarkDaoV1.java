package com.tencent.transfer.services.dataprovider.dao.bookmark;

import android.content.Context;

/**
 * Bookmarks below SDK 5. The browser provider has the same columns there, so V2's access serves.
 */
public class SYSBookmarkDaoV1 extends SYSBookmarkDaoV2 {

    protected SYSBookmarkDaoV1(Context context) {
        super(context);
    }

    public static SYSBookmarkDao getInstance(Context context) {
        return new SYSBookmarkDaoV1(context);
    }
}
