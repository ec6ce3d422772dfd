/*
 * Carries one byte array, data, written under tag 0 and read back from tag 0 with the flag true.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class PayloadData extends g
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
		// The template is built on the first read and then reused.
		if(cache_PayloadData_data == null)
		{
			cache_PayloadData_data = new byte[1];
			cache_PayloadData_data[0] = 0;
		}
		data = (byte[])(byte[])jceinputstream.a(cache_PayloadData_data, 0, true);
	}
	
	public PayloadData()
	{
		data = null;
	}
	
	static byte cache_PayloadData_data[];
}
