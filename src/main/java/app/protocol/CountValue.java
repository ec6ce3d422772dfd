/*
 * Wraps one int, count, which writeTo and readFrom exchange under tag 0; a new instance starts at
 * zero.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class CountValue extends g
{
	public int count;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(count, 0);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		count = jceinputstream.a(count, 0, true);
	}
	
	public CountValue()
	{
		count = 0;
	}
}
