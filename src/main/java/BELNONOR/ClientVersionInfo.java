package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/** One client id whose commands are asked for, with the asking version ("buildno=..&version=.."). */
public final class ClientVersionInfo extends g
{

    public ClientVersionInfo()
    {
        id = 0;
        version = 0;
        info = "";
    }

    public void writeTo(f_2 _os)
    {
        _os.a(id, 0);
        _os.a(version, 1);
        _os.a(info, 2);
    }

    public void readFrom(d_2 _is)
    {
        id = _is.a(id, 0, true);
        version = _is.a(version, 1, false);
        info = _is.a(2, false);
    }

    public int id;
    public int version;
    public String info;
}
