package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Reply type 2 to a ReceiverInfoRequest: the sender's name, whether it turned the receiver away,
 * and why (1 too many receivers, 2 busy transferring, 4 not turned away). Tags 0 to 2.
 * Booleans travel as one byte, 1 or 0.
 */
public final class ReceiverInfoResponse extends g
{
    public String name;
    public boolean rejected;
    public int type;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(name, 0);
        jceoutputstream.b((byte) (rejected ? 1 : 0), 1);
        jceoutputstream.a(type, 2);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        name = jceinputstream.a(0, false);
        rejected = jceinputstream.a((byte) 0, 1, true) != 0;
        type = jceinputstream.a(type, 2, true);
    }

    public ReceiverInfoResponse()
    {
        name = "";
    }

    public ReceiverInfoResponse(String name, boolean rejected, int type)
    {
        this.name = name;
        this.rejected = rejected;
        this.type = type;
    }
}
