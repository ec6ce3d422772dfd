/*
 * Carries a list of ItemWithBlob elements under tag 0 and a total under tag 1. writeTo always
 * writes both, while readFrom reads the list with the flag true and total with false.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;
import java.util.ArrayList;

public final class ListResult extends g
{
    public ArrayList items;
    public int total;
    
    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(items, 0);
        jceoutputstream.a(total, 1);
    }
    
    @Override
    public void readFrom(d_2 jceinputstream)
    {
        // Template element tells the stream which element type the list holds
        if(cache_ListResult_items == null)
        {
            cache_ListResult_items = new ArrayList();
            // The template list holds one blank ItemWithBlob, created on the first read and then
            // shared.
            ItemWithBlob p = new ItemWithBlob();
            cache_ListResult_items.add(p);
        }
        items = (ArrayList)jceinputstream.a((Object)cache_ListResult_items, 0, true);
        total = jceinputstream.a(total, 1, false);
    }
    
    public ListResult()
    {
        items = null;
        total = 0;
    }
    
    static ArrayList cache_ListResult_items;
}
