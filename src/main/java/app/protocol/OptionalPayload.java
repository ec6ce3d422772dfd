/*
 * Carries a token byte array under tag 0 and a TextValue under tag 1; both start null, writeTo
 * skips whichever is null, and readFrom reads both with the flag false.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class OptionalPayload extends g
{
	public byte token[];
	public TextValue extra;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		if(token != null)
		{
			jceoutputstream.a(token, 0);
		}
		if(extra != null)
		{
			jceoutputstream.a(extra, 1);
		}
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		// The two templates are created on the first read and shared by all instances.
		if(cache_OptionalPayload_token == null)
		{
			cache_OptionalPayload_token = new byte[1];
			cache_OptionalPayload_token[0] = 0;
		}
		token = (byte[])(byte[])jceinputstream.a(cache_OptionalPayload_token, 0, false);
		if(cache_TextValue == null)
			cache_TextValue = new TextValue();
		extra = (TextValue)jceinputstream.a(cache_TextValue, 1, false);
	}
	
	public OptionalPayload()
	{
		token = null;
		extra = null;
	}
	
	static byte cache_OptionalPayload_token[];
	static TextValue cache_TextValue;
}
