package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/** One cloud command: its id (200 soft update, 302 image ad) and its WUP-encoded parameter. */
public final class CloudCmd extends g
{

    public CloudCmd()
    {
        cmdid = 0;
        param = null;
    }

    public void writeTo(f_2 _os)
    {
        _os.a(cmdid, 0);
        if(param != null)
            _os.a(param, 1);
    }

    public void readFrom(d_2 _is)
    {
        cmdid = _is.a(cmdid, 0, true);
        param = _is.a(cache_param, 1, false);
    }

    static byte[] cache_param = new byte[1];
    public int cmdid;
    public byte[] param;
}
