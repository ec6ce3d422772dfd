package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

public final class PhoneType extends g
{

    public PhoneType()
    {
        phonetype = 0;
        subplatform = 0;
    }

    public void writeTo(f_2 _os)
    {
        _os.a(phonetype, 0);
        _os.a(subplatform, 1);
    }

    public void readFrom(d_2 _is)
    {
        phonetype = _is.a(phonetype, 0, true);
        subplatform = _is.a(subplatform, 1, false);
    }

    public int phonetype;
    public int subplatform;
}
