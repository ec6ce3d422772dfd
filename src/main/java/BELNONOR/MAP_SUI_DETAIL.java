package BELNONOR;

import com.b.b.a.b_2;
import com.b.b.a.d_2;
import com.b.b.a.f_2;
import com.b.b.a.g;
import com.b.b.a.h;

import java.util.ArrayList;

public final class MAP_SUI_DETAIL extends g
        implements Cloneable
{

    public String className()
    {
        return "BELNONOR.MAP_SUI_DETAIL";
    }

    public String fullClassName()
    {
        return "com.qq.BELNONOR.MAP_SUI_DETAIL";
    }

    public MAP_SUI_DETAIL()
    {
        sui_list = null;
        setSui_list(sui_list);
    }

    public MAP_SUI_DETAIL(ArrayList sui_list)
    {
        this.sui_list = null;
        setSui_list(sui_list);
    }

    public ArrayList getSui_list()
    {
        return sui_list;
    }

    public void setSui_list(ArrayList sui_list)
    {
        this.sui_list = sui_list;
    }

    /**
     * other must be a MAP_SUI_DETAIL, because any other type throws ClassCastException. Null gives
     * false.
     */
    public boolean equals(Object other)
    {
        if(other == null)
            return false;
        else
            return h.a(sui_list, ((MAP_SUI_DETAIL)other).sui_list);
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
     * sui_list is passed only when non-null, so a null list is never handed over. Number 0 must
     * match the one in readFrom.
     */
    public void writeTo(f_2 _os)
    {
        if(sui_list != null)
            _os.a(sui_list, 0);
    }

    /**
     * The static sample list is built on the first call and shared by all instances. Its single
     * empty MAP_SUI_ITEM gives the element type of sui_list.
     */
    public void readFrom(d_2 _is)
    {
        if(cache_sui_list == null)
        {
            cache_sui_list = new ArrayList();
            MAP_SUI_ITEM item = new MAP_SUI_ITEM();
            cache_sui_list.add(item);
        }
        setSui_list((ArrayList)_is.a((Object)cache_sui_list, 0, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        b_2 _ds = new b_2(_os, _level);
        _ds.a(sui_list, "sui_list");
    }

    static ArrayList cache_sui_list;
    public ArrayList sui_list;
}
