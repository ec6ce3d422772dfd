/*
 * Wraps one int, sequence, which writeTo and readFrom exchange under tag 0 with the flag true; it
 * starts at zero.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class SeqValue extends g
{
	public int sequence;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(sequence, 0);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		sequence = jceinputstream.a(sequence, 0, true);
	}
	
	public SeqValue()
	{
		sequence = 0;
	}
}
