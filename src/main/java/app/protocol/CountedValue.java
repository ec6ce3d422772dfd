/*
 * Pairs an IntValue with an int index under tags 0 and 1, read back with the flag true for both.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class CountedValue extends g
{
    public IntValue item;
    public int index;
    
    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(item, 0);
        jceoutputstream.a(index, 1);
    }
    
    @Override
    public void readFrom(d_2 jceinputstream)
    {
        // The template IntValue is created once, on the first read, and shared by all instances.
        if(cache_CountedValue_item == null)
            cache_CountedValue_item = new IntValue();
        item = (IntValue)jceinputstream.a(cache_CountedValue_item, 0, true);
        index = jceinputstream.a(index, 1, true);
    }
    
    public CountedValue()
    {
        item = null;
        index = 0;
    }
    
    static IntValue cache_CountedValue_item;
}
