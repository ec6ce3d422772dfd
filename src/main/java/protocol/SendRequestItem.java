/*
 * Describes one offered data type as four tagged fields, which writeTo writes and readFrom reads
 * back in the same tag order, 0 to 3.
 */
package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * One data type offered in a SendAskRequest: item count, size in kilobytes, display name and data
 * type. Tags 0 to 3.
 */
public final class SendRequestItem extends g
{
    public int num;
    public int sizeInK;
    public String name;
    public int type;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(num, 0);
        jceoutputstream.a(sizeInK, 1);
        jceoutputstream.a(name, 2);
        jceoutputstream.a(type, 3);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        // Each int read passes the current field value in and flags its tag true, while the name
        // read flags false.
        num = jceinputstream.a(num, 0, true);
        sizeInK = jceinputstream.a(sizeInK, 1, true);
        name = jceinputstream.a(2, false);
        type = jceinputstream.a(type, 3, true);
    }

    /**
     * The default leaves num, sizeInK and type at 0 and sets name to empty rather than null.
     */
    public SendRequestItem()
    {
        name = "";
    }

    public SendRequestItem(int num, int sizeInK, String name, int type)
    {
        this.num = num;
        this.sizeInK = sizeInK;
        this.name = name;
        this.type = type;
    }
}
