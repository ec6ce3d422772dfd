/*
 * Turns one bookmark record into a browser-bookmark insert, and first deletes history rows that
 * share its title. The delete runs at once, while the operation is still being built and before
 * the batch is applied, and any failure it raises is ignored.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.bookmark;

import android.content.ContentProviderOperation;
import android.provider.Browser;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.bookmark.SYSBookmarkDaoV2;

public class SamSung_Base_BookMarkDaoV2 extends SYSBookmarkDaoV2 {

    @Override
    protected void buildValues(DataSet values, ContentProviderOperation.Builder builder) {
        String title = null; 
        // Starts at the set's current position rather than its start, so earlier items are
        // skipped; a later TITLE or URL replaces an earlier one in the builder.
        while (!values.isAtEnd()) {
            DataItem item = values.getCurrentItem();
            String type = item.get(0);
            if (type.equals("TITLE")) {
                title = item.get(2);
                builder.withValue("title", title);
            } else if (type.equals("URL")) {
                builder.withValue("url", item.get(2));
            }
            values.moveNext();
        }
        if (title != null) {
            try {
                // bookmark=0 selects history rows, so for the title "News" every history row
                // titled "News" is removed.
                contentResolver.delete(Browser.BOOKMARKS_URI, "title=? and bookmark=0", new String[]{title});
            } catch (Throwable ex) {
            }
        }
        builder.withValue("bookmark", 1);
        builder.withValue("visits", 3);
        builder.withValue("date", 0);
        builder.withValue("folder", 0);
        builder.withValue("created", System.currentTimeMillis());
    }

    protected SamSung_Base_BookMarkDaoV2() {
        super(null);
    }
}
