package BELNONOR;

import com.b.b.a.b_2;
import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;
import com.b.b.a.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MAP_SUI extends g
        implements Cloneable
{

    public String className()
    {
        return "BELNONOR.MAP_SUI";
    }

    public String fullClassName()
    {
        return "com.qq.BELNONOR.MAP_SUI";
    }

    public MAP_SUI()
    {
        ikv = null;
        skv = null;
        mikv = null;
        setIkv(ikv);
        setSkv(skv);
        setMikv(mikv);
    }

    public MAP_SUI(Map ikv, Map skv, Map mikv)
    {
        this.ikv = null;
        this.skv = null;
        this.mikv = null;
        setIkv(ikv);
        setSkv(skv);
        setMikv(mikv);
    }

    public Map getIkv()
    {
        return ikv;
    }

    public void setIkv(Map ikv)
    {
        this.ikv = ikv;
    }

    public Map getSkv()
    {
        return skv;
    }

    public void setSkv(Map skv)
    {
        this.skv = skv;
    }

    public Map getMikv()
    {
        return mikv;
    }

    public void setMikv(Map mikv)
    {
        this.mikv = mikv;
    }

    /**
     * other must be a MAP_SUI, because any other type throws ClassCastException. Null gives false.
     */
    public boolean equals(Object other)
    {
        if(other == null)
            return false;
        else
            return h.a(ikv, ((MAP_SUI)other).ikv) && h.a(skv, ((MAP_SUI)other).skv) && h.a(mikv, ((MAP_SUI)other).mikv);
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

    /**
     * If the superclass refuses cloning, the assertion fires when assertions are enabled;
     * otherwise null is returned.
     */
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
     * ikv is passed even when null, while skv and mikv are skipped when null. The numbers 0, 1 and
     * 2 must match those in readFrom.
     */
    public void writeTo(f_2 _os)
    {
        _os.a(ikv, 0);
        if(skv != null)
            _os.a(skv, 1);
        if(mikv != null)
            _os.a(mikv, 2);
    }

    /**
     * The cache maps are static, built on the first call and then shared by every instance. Each
     * holds one sample entry showing its key and value types. For example, mikv's sample is {0:
     * [0]}, an Integer key mapped to a list of Integer.
     */
    public void readFrom(d_2 _is)
    {
        if(cache_ikv == null)
        {
            cache_ikv = new HashMap();
            Integer key = Integer.valueOf(0);
            Integer value = Integer.valueOf(0);
            cache_ikv.put(key, value);
        }
        setIkv((Map)_is.a((Object)cache_ikv, 0, true));
        if(cache_skv == null)
        {
            cache_skv = new HashMap();
            Integer key = Integer.valueOf(0);
            String value = "";
            cache_skv.put(key, value);
        }
        setSkv((Map)_is.a((Object)cache_skv, 1, false));
        if(cache_mikv == null)
        {
            cache_mikv = new HashMap();
            Integer key = Integer.valueOf(0);
            ArrayList values = new ArrayList();
            int zero = 0;
            Integer element = Integer.valueOf(zero);
            values.add(element);
            cache_mikv.put(key, values);
        }
        setMikv((Map)_is.a((Object)cache_mikv, 2, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        b_2 _ds = new b_2(_os, _level);
        _ds.a(ikv, "ikv");
        _ds.a(skv, "skv");
        _ds.a(mikv, "mikv");
    }

    static Map cache_ikv;
    static Map cache_skv;
    static Map cache_mikv;
    public Map ikv;
    public Map skv;
    public Map mikv;
}
