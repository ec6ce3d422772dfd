/*
 * Wraps one int, code, exchanged under tag 0 and read with the flag true; it starts at zero.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class StatusValue extends g
{
	public int code;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(code, 0);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		code = jceinputstream.a(code, 0, true);
	}
	
	public StatusValue()
	{
		code = 0;
	}
}
