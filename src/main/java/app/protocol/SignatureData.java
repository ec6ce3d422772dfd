/*
 * Carries one byte array, signature, written under tag 0 and read back from tag 0 with the flag
 * true; a new instance holds null.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class SignatureData extends g
{
	public byte signature[];
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(signature, 0);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		// The template is created on the first read only.
		if(cache_SignatureData_signature == null)
		{
			cache_SignatureData_signature = new byte[1];
			cache_SignatureData_signature[0] = 0;
		}
		signature = (byte[])(byte[])jceinputstream.a(cache_SignatureData_signature, 0, true);
	}
	
	public SignatureData()
	{
		signature = null;
	}
	
	static byte cache_SignatureData_signature[];
}
