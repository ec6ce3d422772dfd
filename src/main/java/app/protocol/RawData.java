/*
 * Carries one byte array, data, exchanged under tag 0 and read with the flag true; the field
 * starts null.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class RawData extends g
{
	public byte data[];
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(data, 0);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		// The template is built once, on the first read.
		if(cache_RawData_data == null)
		{
			cache_RawData_data = new byte[1];
			cache_RawData_data[0] = 0;
		}
		data = (byte[])(byte[])jceinputstream.a(cache_RawData_data, 0, true);
	}
	
	public RawData()
	{
		data = null;
	}
	
	static byte cache_RawData_data[];
}
