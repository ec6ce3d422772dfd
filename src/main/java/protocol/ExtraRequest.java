package protocol;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/**
 * Request type 11: a status code from the sender (the option picked on its side) with room for
 * two numbers, two strings and a byte payload. Tags 0 to 5.
 */
public final class ExtraRequest extends g
{
    public int code;
    public int arg1;
    public int arg2;
    public String info1;
    public String info2;
    public byte[] data;

    static byte[] cache_data = new byte[1];

    @Override
    public void writeTo(f_2 jceoutputstream)
    {
        jceoutputstream.a(code, 0);
        jceoutputstream.a(arg1, 1);
        jceoutputstream.a(arg2, 2);
        jceoutputstream.a(info1, 3);
        jceoutputstream.a(info2, 4);
        jceoutputstream.a(data, 5);
    }

    @Override
    public void readFrom(d_2 jceinputstream)
    {
        code = jceinputstream.a(code, 0, true);
        arg1 = jceinputstream.a(arg1, 1, true);
        arg2 = jceinputstream.a(arg2, 2, true);
        info1 = jceinputstream.a(3, false);
        info2 = jceinputstream.a(4, false);
        data = jceinputstream.a(cache_data, 5, false);
    }

    public ExtraRequest()
    {
        info1 = "";
        info2 = "";
    }

    public ExtraRequest(int code, int arg1, int arg2, String info1, String info2, byte[] data)
    {
        this.code = code;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.info1 = info1;
        this.info2 = info2;
        this.data = data;
    }
}
