/*
 * Holds nine scalar and string fields that writeTo writes under tags 0 to 8 in declaration order
 * and readFrom reads back under the same tags; a tag changed in one method must change in the
 * other.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class ClientConfig extends g
{
	public int width;
	public int height;
	public int depth;
	public byte kind;
	public byte level;
	public String label;
	public String tag;
	public String description;
	public int weight;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(width, 0);
		jceoutputstream.a(height, 1);
		jceoutputstream.a(depth, 2);
		// kind and level are bytes and, unlike the other fields, go through b rather than a.
		jceoutputstream.b(kind, 3);
		jceoutputstream.b(level, 4);
		jceoutputstream.a(label, 5);
		jceoutputstream.a(tag, 6);
		jceoutputstream.a(description, 7);
		jceoutputstream.a(weight, 8);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		width = jceinputstream.a(width, 0, true);
		height = jceinputstream.a(height, 1, true);
		depth = jceinputstream.a(depth, 2, true);
		kind = jceinputstream.a(kind, 3, true);
		level = jceinputstream.a(level, 4, true);
		label = jceinputstream.a(5, true);
		tag = jceinputstream.a(6, true);
		description = jceinputstream.a(7, true);
		// weight, tag 8, is the only field read with the flag false.
		weight = jceinputstream.a(weight, 8, false);
	}
	
	public ClientConfig()
	{
		width = 0;
		height = 0;
		depth = 0;
		kind = 0;
		level = 0;
		label = "";
		tag = "";
		description = "";
		weight = 0;
	}
}
