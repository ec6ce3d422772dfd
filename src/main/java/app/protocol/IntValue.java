/*
 * Wraps one int, value, exchanged under tag 0; CountedValue and ResultItem embed it as a nested
 * field.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class IntValue extends g
{
	public int value;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(value, 0);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		value = jceinputstream.a(value, 0, true);
	}
	
	public IntValue()
	{
		value = 0;
	}
}
