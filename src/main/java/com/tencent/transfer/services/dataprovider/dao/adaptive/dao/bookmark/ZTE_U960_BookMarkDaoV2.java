/*
 * Adds a fixed folder-label column to bookmark rows on both write paths: the batched path through
 * buildValues, and insertBookmark, which writes one row straight to the browser provider. Each
 * path maps fields on its own, so a column change has to be made in both.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.bookmark;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.Browser;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.bookmark.SYSBookmarkDaoV2;

public class ZTE_U960_BookMarkDaoV2 extends SYSBookmarkDaoV2 {
	@Override
	protected void buildValues(DataSet values, ContentProviderOperation.Builder builder) {
		// The inherited mapping runs first, so the fileposition set next replaces any value that
		// mapping gave it.
		super.buildValues(values, builder);

		builder.withValue("fileposition", "我的收藏");
	}
	
	 @Override
	 public String insertBookmark(DataSet set) {
	        String id = null;
	        if (set != null) {
	            // Rewinds the set so every item is read even if it was consumed before; a null set
	            // returns null without inserting.
	            set.reset();
	            ContentValues values = new ContentValues();
	            while (!set.isAtEnd()) {
	                DataItem item = set.getCurrentItem();
	                String type = item.get(0);
	                if (type.equals("TITLE")) {
	                    values.put("title", item.get(2));
	                } else if (type.equals("URL")) {
	                    values.put("url", item.get(2));
	                }
	            	set.moveNext();
	            }
	            values.put("bookmark", 1);
	            values.put("visits", 0);
	            values.put("date", 0);
	            values.put("fileposition","我的收藏");
	            values.put("created", 0);
	            Uri uri = contentResolver.insert(Browser.BOOKMARKS_URI, values);
	            if (uri != null) {
	                // parseId reads the trailing id, so a returned URI ending in /42 yields "42";
	                // a null URI leaves the result null.
	                id = String.valueOf(ContentUris.parseId(uri));
	            }
	        }
	        return id;
	    }

	protected ZTE_U960_BookMarkDaoV2() {
		super(null);
	}
}
