package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

/** The parameter of cloud command 200: where the new version is and what it brings. */
public final class SoftUpdateInfo extends g
{

    public SoftUpdateInfo()
    {
        url = "";
        newfeature = "";
    }

    public void writeTo(f_2 _os)
    {
        _os.a(url, 0);
        _os.a(newfeature, 1);
    }

    public void readFrom(d_2 _is)
    {
        url = _is.a(0, true);
        newfeature = _is.a(1, false);
    }

    public String url;
    public String newfeature;
}
