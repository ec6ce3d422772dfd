package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Reply type 6 to a SendAskRequest: whether the receiver's user must confirm. Tag 0.
 */
public final class SendAskResponse extends g
{
    public boolean needUserConfirm;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(needUserConfirm, 0);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        needUserConfirm = jceinputstream.a(needUserConfirm, 0, true);
    }

    public SendAskResponse()
    {
    }

    public SendAskResponse(boolean needUserConfirm)
    {
        this.needUserConfirm = needUserConfirm;
    }
}
