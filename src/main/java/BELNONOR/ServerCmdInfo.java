package BELNONOR;

import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

import java.util.ArrayList;

/** The cloud's reply to a command request: one CloudInfo per client id asked for. */
public final class ServerCmdInfo extends g
{

    public ServerCmdInfo()
    {
        cloudinfos = new ArrayList();
    }

    public void writeTo(f_2 _os)
    {
        _os.a(cloudinfos, 0);
    }

    public void readFrom(d_2 _is)
    {
        cloudinfos = (ArrayList)_is.a((Object)cache_cloudinfos, 0, false);
    }

    static ArrayList cache_cloudinfos = new ArrayList();
    static
    {
        cache_cloudinfos.add(new CloudInfo());
    }
    public ArrayList cloudinfos;
}
