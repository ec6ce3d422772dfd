package BELNONOR;

import com.b.b.a.b_2;
import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One entry of MAP_SUI_DETAIL: the item's strings (skv, keys MAP_SUI_ITEM_STRING_*), integers
 * (ikv, keys MAP_SUI_ITEM_INT_*) and its MAP_SUI records (sui).
 */
public final class MAP_SUI_ITEM extends g
{

    public MAP_SUI_ITEM()
    {
        skv = null;
        ikv = null;
        sui = null;
    }

    public void setSkv(Map skv)
    {
        this.skv = skv;
    }

    public void setIkv(Map ikv)
    {
        this.ikv = ikv;
    }

    public void setSui(ArrayList sui)
    {
        this.sui = sui;
    }

    public void writeTo(f_2 _os)
    {
        if(skv != null)
            _os.a(skv, 0);
        if(ikv != null)
            _os.a(ikv, 1);
        if(sui != null)
            _os.a(sui, 2);
    }

    public void readFrom(d_2 _is)
    {
        if(cache_skv == null)
        {
            cache_skv = new HashMap();
            cache_skv.put(Integer.valueOf(0), "");
        }
        skv = (Map)_is.a((Object)cache_skv, 0, false);
        if(cache_ikv == null)
        {
            cache_ikv = new HashMap();
            cache_ikv.put(Integer.valueOf(0), Integer.valueOf(0));
        }
        ikv = (Map)_is.a((Object)cache_ikv, 1, false);
        if(cache_sui == null)
        {
            cache_sui = new ArrayList();
            cache_sui.add(new MAP_SUI());
        }
        sui = (ArrayList)_is.a((Object)cache_sui, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        b_2 _ds = new b_2(_os, _level);
        _ds.a(skv, "skv");
        _ds.a(ikv, "ikv");
        _ds.a(sui, "sui");
    }

    static Map cache_skv;
    static Map cache_ikv;
    static ArrayList cache_sui;
    public Map skv;
    public Map ikv;
    public ArrayList sui;
}
