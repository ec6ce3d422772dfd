/*
 * Turns one bookmark record into a browser-bookmark insert. TITLE and URL items fill title and
 * url, other item types are ignored, and bookmark is 1 with visits, date, created and folder at 0.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.bookmark;

import android.content.ContentProviderOperation;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.bookmark.SYSBookmarkDaoV2;

public class Samsung_S5360_BookMarkDaoV2 extends SYSBookmarkDaoV2 {

	@Override
	protected void buildValues(DataSet values, ContentProviderOperation.Builder builder) {
		// Iteration starts at the set's current position, and a repeated TITLE or URL overrides
		// the earlier value.
		while (!values.isAtEnd()) {
			DataItem item = values.getCurrentItem();
			String type = item.get(0);
			if (type.equals("TITLE")) {
				builder.withValue("title", item.get(2));
			} else if (type.equals("URL")) {
				builder.withValue("url", item.get(2));
			}
			values.moveNext();
		}
		builder.withValue("bookmark", 1);
		builder.withValue("visits", 0);
		builder.withValue("date", 0);
		builder.withValue("created", 0);
		builder.withValue("folder", 0);
	}

	protected Samsung_S5360_BookMarkDaoV2() {
		super(null);
	}
}
