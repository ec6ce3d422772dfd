/*
 * Wraps one string, text, exchanged under tag 0 and read with the flag true; OptionalPayload
 * embeds it.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class TextValue extends g
{
	public String text;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(text, 0);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		text = jceinputstream.a(0, true);
	}
	
	public TextValue()
	{
		text = "";
	}
}
