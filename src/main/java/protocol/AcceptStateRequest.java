package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Request type 7: the receiver accepts or refuses, and gives the address and port its transfer
 * socket listens on. Tags 0 to 2.
 * Booleans travel as one byte, 1 or 0.
 */
public final class AcceptStateRequest extends g
{
    public boolean accepted;
    public String ip;
    public int port;

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.b((byte) (accepted ? 1 : 0), 0);
        jceoutputstream.a(ip, 1);
        jceoutputstream.a(port, 2);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        accepted = jceinputstream.a((byte) 0, 0, true) != 0;
        ip = jceinputstream.a(1, false);
        port = jceinputstream.a(port, 2, true);
    }

    public AcceptStateRequest()
    {
        ip = "";
    }

    public AcceptStateRequest(boolean accepted, String ip, int port)
    {
        this.accepted = accepted;
        this.ip = ip;
        this.port = port;
    }
}
