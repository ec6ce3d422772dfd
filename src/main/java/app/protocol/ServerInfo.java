/*
 * Holds three strings and two ints, year and rating, written under tags 0 to 4 in declaration
 * order and read back under the same tags, each with the flag true; ServerList uses it as its list
 * element.
 */
package app.protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class ServerInfo extends g
{
	public String title;
	public String author;
	public int year;
	public String genre;
	public int rating;
	
	@Override
	public void writeTo(f_2 jceoutputstream)
	{
		jceoutputstream.a(title, 0);
		jceoutputstream.a(author, 1);
		jceoutputstream.a(year, 2);
		jceoutputstream.a(genre, 3);
		jceoutputstream.a(rating, 4);
	}
	
	@Override
	public void readFrom(d_2 jceinputstream)
	{
		title = jceinputstream.a(0, true);
		author = jceinputstream.a(1, true);
		year = jceinputstream.a(year, 2, true);
		genre = jceinputstream.a(3, true);
		rating = jceinputstream.a(rating, 4, true);
	}
	
	public ServerInfo()
	{
		title = "";
		author = "";
		year = 0;
		genre = "";
		rating = 0;
	}
}
