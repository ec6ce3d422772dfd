package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/** The tip shown with a cloud answer. atype 1 asks for a forced update, 2 for an optional one. */
public final class CloudTips extends g
{

    public CloudTips()
    {
        atype = 0;
        title = "";
        msg = "";
    }

    public void writeTo(f_2 _os)
    {
        _os.a(atype, 0);
        _os.a(title, 1);
        _os.a(msg, 2);
    }

    public void readFrom(d_2 _is)
    {
        atype = _is.a(atype, 0, true);
        title = _is.a(1, false);
        msg = _is.a(2, false);
    }

    public int atype;
    public String title;
    public String msg;
}
