/*
 * Pairs an item id with its app under tags 0 and 1. writeTo skips a null field, which leaves its
 * tag out of the output, and readFrom reads both tags.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * One item of a download report: its id and app.
 */
public final class RequestItem extends g {

    public String itemId = "";
    public AppItem appItem = null;

    static AppItem cache_appItem = new AppItem();

    @Override
    public void writeTo(f_2 os) {
        if (itemId != null) {
            os.a(itemId, 0);
        }
        if (appItem != null) {
            os.a(appItem, 1);
        }
    }

    @Override
    public void readFrom(d_2 is) {
        itemId = is.a(0, false);
        appItem = (AppItem) is.a(cache_appItem, 1, false);
    }
}
