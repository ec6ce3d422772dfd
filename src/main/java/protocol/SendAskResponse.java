package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Reply type 6 to a SendAskRequest: whether the receiver's user must confirm. Tag 0.
 * Booleans travel as one byte, 1 or 0.
 */
public final class SendAskResponse extends g
{
    public boolean needUserConfirm;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.b((byte) (needUserConfirm ? 1 : 0), 0);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        needUserConfirm = jceinputstream.a((byte) 0, 0, true) != 0;
    }

    public SendAskResponse()
    {
    }

    public SendAskResponse(boolean needUserConfirm)
    {
        this.needUserConfirm = needUserConfirm;
    }
}
