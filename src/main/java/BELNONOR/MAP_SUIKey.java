package BELNONOR;

import com.b.b.a.b_2;
import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;
import com.b.b.a.h;

import java.util.HashMap;
import java.util.Map;

public final class MAP_SUIKey extends g
        implements Cloneable
{

    public String className()
    {
        return "BELNONOR.MAP_SUIKey";
    }

    public String fullClassName()
    {
        return "com.qq.BELNONOR.MAP_SUIKey";
    }

    public MAP_SUIKey()
    {
        skv = null;
        ikv = null;
        setSkv(skv);
        setIkv(ikv);
    }

    public MAP_SUIKey(Map skv, Map ikv)
    {
        this.skv = null;
        this.ikv = null;
        setSkv(skv);
        setIkv(ikv);
    }

    public Map getSkv()
    {
        return skv;
    }

    public void setSkv(Map skv)
    {
        this.skv = skv;
    }

    public Map getIkv()
    {
        return ikv;
    }

    public void setIkv(Map ikv)
    {
        this.ikv = ikv;
    }

    /**
     * other must be a MAP_SUIKey, because any other type throws ClassCastException. Null gives
     * false.
     */
    public boolean equals(Object other)
    {
        if(other == null)
            return false;
        else
            return h.a(skv, ((MAP_SUIKey)other).skv) && h.a(ikv, ((MAP_SUIKey)other).ikv);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    /**
     * skv is passed even when null, while ikv is skipped when null. The numbers 0 and 1 must match
     * those in readFrom.
     */
    public void writeTo(f_2 _os)
    {
        _os.a(skv, 0);
        if(ikv != null)
            _os.a(ikv, 1);
    }

    /**
     * The static caches are built once and shared by all instances. skv's sample maps Integer 0 to
     * "" and ikv's maps Integer 0 to Integer 0, which gives each map's types.
     */
    public void readFrom(d_2 _is)
    {
        if(cache_skv == null)
        {
            cache_skv = new HashMap();
            Integer key = Integer.valueOf(0);
            String value = "";
            cache_skv.put(key, value);
        }
        setSkv((Map)_is.a((Object)cache_skv, 0, true));
        if(cache_ikv == null)
        {
            cache_ikv = new HashMap();
            Integer key = Integer.valueOf(0);
            Integer value = Integer.valueOf(0);
            cache_ikv.put(key, value);
        }
        setIkv((Map)_is.a((Object)cache_ikv, 1, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        b_2 _ds = new b_2(_os, _level);
        _ds.a(skv, "skv");
        _ds.a(ikv, "ikv");
    }

    static Map cache_skv;
    static Map cache_ikv;
    public Map skv;
    public Map ikv;
}
