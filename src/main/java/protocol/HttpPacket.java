package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * One control packet over HTTP: the header, the message type (odd for requests, the request's
 * type plus one for replies) and the serialized message. Tags 0 to 2.
 */
public final class HttpPacket extends g
{
    public HttpPacketHeader header;
    public int type;
    public byte[] body;

    static HttpPacketHeader cache_header = new HttpPacketHeader();
    static byte[] cache_body = new byte[1];

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(header, 0);
        jceoutputstream.a(type, 1);
        jceoutputstream.a(body, 2);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        header = (HttpPacketHeader) jceinputstream.a((g) cache_header, 0, false);
        type = jceinputstream.a(type, 1, true);
        body = jceinputstream.a(cache_body, 2, false);
    }

    public HttpPacket()
    {
    }

    public HttpPacket(HttpPacketHeader header, int type, byte[] body)
    {
        this.header = header;
        this.type = type;
        this.body = body;
    }
}
