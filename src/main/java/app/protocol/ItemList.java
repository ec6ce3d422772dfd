/*
 * Wraps an optional list of ItemDetail elements under tag 0; writeTo omits the list when it is
 * null, and readFrom reads it with the flag false.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;
import java.util.ArrayList;

public final class ItemList extends g
{
    public ArrayList details;
    
    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        if(details != null)
        {
            jceoutputstream.a(details, 0);
        }
    }
    
    @Override
    public void readFrom(d_2 jceinputstream)
    {
        // Template element tells the stream which element type the list holds
        if(cache_ItemList_details == null)
        {
            cache_ItemList_details = new ArrayList();
            // One blank ItemDetail in the template list is built on the first read and shared
            // afterwards.
            ItemDetail p = new ItemDetail();
            cache_ItemList_details.add(p);
        }
        details = (ArrayList)jceinputstream.a((Object)cache_ItemList_details, 0, false);
    }
    
    public ItemList()
    {
        details = null;
    }
    
    static ArrayList cache_ItemList_details;
}
