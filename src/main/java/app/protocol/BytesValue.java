/*
 * Carries a single byte array, payload, written and read under tag 0; writeTo and readFrom must
 * keep that tag equal.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class BytesValue extends g
{
    public byte payload[];
    
    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(payload, 0);
    }
    
    @Override
    public void readFrom(d_2 jceinputstream)
    {
        // The template array is created on the first read and shared by all instances afterwards.
        if(cache_BytesValue_payload == null)
        {
            cache_BytesValue_payload = new byte[1];
            cache_BytesValue_payload[0] = 0;
        }
        payload = (byte[])(byte[])jceinputstream.a(cache_BytesValue_payload, 0, true);
    }
    
    public BytesValue()
    {
        payload = null;
    }
    
    static byte cache_BytesValue_payload[];
}
