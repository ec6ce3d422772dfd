package BELNONOR;

import java.io.Serializable;

/**
 * A fixed set of named codes. Each instance registers itself in _emap by position. The int
 * constants repeat each instance's code as compile-time constants, so they can be used as switch
 * labels.
 */
public final class E_VAR
        implements Serializable
{

    /**
     * index is the slot in _emap and value is the code. The two differ from index 18 on, where
     * slot 18 holds code 100. Each index must be unique and below 61. Otherwise a slot is
     * overwritten, or an ArrayIndexOutOfBoundsException aborts class initialization.
     */
    private E_VAR(int index, int value, String name)
    {
        label = null;
        code = 0;
        label = new String();
        label = name;
        code = value;
        // This runs during static initialization, so _emap must already exist when the first
        // instance is built.
        _emap[index] = this;
    }

    /**
     * Linear search over all 61 slots that returns the instance with this code. An unknown code
     * throws AssertionError when assertions are enabled, and returns null otherwise, so callers
     * must handle null.
     */
    public static E_VAR convert(int value)
    {
        // Every slot is dereferenced, so the array length must equal the number of instances. An
        // unfilled slot gives a NullPointerException.
        for(int idx = 0; idx < _emap.length; idx++)
            if(_emap[idx].value() == value)
                return _emap[idx];

        assert false;
        return null;
    }

    /**
     * Matches the exact, case-sensitive label, such as "MAP_SUI_INT_ID". A null or unknown name is
     * handled like an unknown code.
     */
    public static E_VAR convert(String name)
    {
        for(int idx = 0; idx < _emap.length; idx++)
            if(_emap[idx].toString().equals(name))
                return _emap[idx];

        assert false;
        return null;
    }

    public int value()
    {
        return code;
    }

    public String toString()
    {
        return label;
    }

    /**
     * Codes are grouped into ranges between BEGIN and END markers. For example, SUI integers lie
     * in 1001..1100 and SUI strings in 1101..1200. The markers are also registered as instances,
     * so convert accepts them. A new code belongs between the markers of its group, and each
     * constant must keep the same value as its instance below.
     */
    public static final int _MAP_SUIKey_BEGIN = 0;
    public static final int _MAP_SUIKey_STRING_BEGIN = 1;
    public static final int _MAP_SUIKey_STRING_LC = 2;
    public static final int _MAP_SUIKey_STRING_NAME = 3;
    public static final int _MAP_SUIKey_STRING_VERSION = 4;
    public static final int _MAP_SUIKey_STRING_IMEI = 5;
    public static final int _MAP_SUIKey_STRING_IMSI = 6;
    public static final int _MAP_SUIKey_STRING_QQ = 7;
    public static final int _MAP_SUIKey_STRING_IP = 8;
    public static final int _MAP_SUIKey_STRING_OSVERSION = 9;
    public static final int _MAP_SUIKey_STRING_MACHINEUID = 10;
    public static final int _MAP_SUIKey_STRING_MACHINECONF = 11;
    public static final int _MAP_SUIKey_STRING_PHONE = 12;
    public static final int _MAP_SUIKey_STRING_CHANNELID = 13;
    public static final int _MAP_SUIKey_STRING_UUID = 14;
    public static final int _MAP_SUIKey_STRING_GUID = 15;
    public static final int _MAP_SUIKey_STRING_SDK = 16;
    public static final int _MAP_SUIKey_STRING_SID = 17;
    public static final int _MAP_SUIKey_STRING_END = 100;
    public static final int _MAP_SUIKey_INT_BEGIN = 101;
    public static final int _MAP_SUIKey_INT_TYPE = 102;
    public static final int _MAP_SUIKey_INT_SUBPLATFORM = 103;
    public static final int _MAP_SUIKey_INT_ISBUILDIN = 104;
    public static final int _MAP_SUIKey_INT_LANG = 105;
    public static final int _MAP_SUIKey_INT_END = 200;
    public static final int _MAP_SUIKey_END = 999;
    public static final int _MAP_SUI_BEGIN = 1000;
    public static final int _MAP_SUI_INT_BEGIN = 1001;
    public static final int _MAP_SUI_INT_ID = 1002;
    public static final int _MAP_SUI_INT_TIME = 1003;
    public static final int _MAP_SUI_INT_END = 1100;
    public static final int _MAP_SUI_STRING_BEGIN = 1101;
    public static final int _MAP_SUI_STRING_DESC = 1102;
    public static final int _MAP_SUI_STRING_PARAMVALUES = 1103;
    public static final int _MAP_SUI_STRING_END = 1200;
    public static final int _MAP_SUI_MULTI_INT_BEGIN = 1201;
    public static final int _MAP_SUI_MULTI_INT_IVALUES = 1202;
    public static final int _MAP_SUI_MULTI_INT_END = 1300;
    public static final int _MAP_SUI_END = 1999;
    public static final int _MAP_YunXinStatInfo_BEGIN = 2000;
    public static final int _MAP_YunXinStatInfo_INT_BEGIN = 2001;
    public static final int _MAP_YunXinStatInfo_INT_TNUM = 2002;
    public static final int _MAP_YunXinStatInfo_INT_FTIME = 2003;
    public static final int _MAP_YunXinStatInfo_INT_LTIME = 2004;
    public static final int _MAP_YunXinStatInfo_INT_END = 2100;
    public static final int _MAP_YunXinStatInfo_END = 2999;
    public static final int _MAP_StatInfo_BEGIN = 3000;
    public static final int _MAP_StatInfo_INT_BEGIN = 3001;
    public static final int _MAP_StatInfo_INT_TNUM = 3002;
    public static final int _MAP_StatInfo_INT_END = 3100;
    public static final int _MAP_StatInfo_END = 3999;
    public static final int _MAP_SUI_ITEM_BEGIN = 4000;
    public static final int _MAP_SUI_ITEM_STRING_BEGIN = 4001;
    public static final int _MAP_SUI_ITEM_STRING_INFO = 4002;
    public static final int _MAP_SUI_ITEM_STRING_OLD_LC = 4003;
    public static final int _MAP_SUI_ITEM_STRING_END = 4100;
    public static final int _MAP_SUI_ITEM_INT_BEGIN = 4101;
    public static final int _MAP_SUI_ITEM_INT_NETTYPE = 4102;
    public static final int _MAP_SUI_ITEM_INT_SUCCESS = 4103;
    public static final int _MAP_SUI_ITEM_INT_END = 4200;
    public static final int _MAP_SUI_ITEM_END = 4999;
    // Must be initialized before the instances below, which register themselves here.
    private static E_VAR _emap[] = new E_VAR[61];
    /**
     * Each label must equal its field name, since convert(String) looks instances up by label.
     * Each code must equal the matching int constant above.
     */
    public static final E_VAR MAP_SUIKey_BEGIN = new E_VAR(0, 0, "MAP_SUIKey_BEGIN");
    public static final E_VAR MAP_SUIKey_STRING_BEGIN = new E_VAR(1, 1, "MAP_SUIKey_STRING_BEGIN");
    public static final E_VAR MAP_SUIKey_STRING_LC = new E_VAR(2, 2, "MAP_SUIKey_STRING_LC");
    public static final E_VAR MAP_SUIKey_STRING_NAME = new E_VAR(3, 3, "MAP_SUIKey_STRING_NAME");
    public static final E_VAR MAP_SUIKey_STRING_VERSION = new E_VAR(4, 4, "MAP_SUIKey_STRING_VERSION");
    public static final E_VAR MAP_SUIKey_STRING_IMEI = new E_VAR(5, 5, "MAP_SUIKey_STRING_IMEI");
    public static final E_VAR MAP_SUIKey_STRING_IMSI = new E_VAR(6, 6, "MAP_SUIKey_STRING_IMSI");
    public static final E_VAR MAP_SUIKey_STRING_QQ = new E_VAR(7, 7, "MAP_SUIKey_STRING_QQ");
    public static final E_VAR MAP_SUIKey_STRING_IP = new E_VAR(8, 8, "MAP_SUIKey_STRING_IP");
    public static final E_VAR MAP_SUIKey_STRING_OSVERSION = new E_VAR(9, 9, "MAP_SUIKey_STRING_OSVERSION");
    public static final E_VAR MAP_SUIKey_STRING_MACHINEUID = new E_VAR(10, 10, "MAP_SUIKey_STRING_MACHINEUID");
    public static final E_VAR MAP_SUIKey_STRING_MACHINECONF = new E_VAR(11, 11, "MAP_SUIKey_STRING_MACHINECONF");
    public static final E_VAR MAP_SUIKey_STRING_PHONE = new E_VAR(12, 12, "MAP_SUIKey_STRING_PHONE");
    public static final E_VAR MAP_SUIKey_STRING_CHANNELID = new E_VAR(13, 13, "MAP_SUIKey_STRING_CHANNELID");
    public static final E_VAR MAP_SUIKey_STRING_UUID = new E_VAR(14, 14, "MAP_SUIKey_STRING_UUID");
    public static final E_VAR MAP_SUIKey_STRING_GUID = new E_VAR(15, 15, "MAP_SUIKey_STRING_GUID");
    public static final E_VAR MAP_SUIKey_STRING_SDK = new E_VAR(16, 16, "MAP_SUIKey_STRING_SDK");
    public static final E_VAR MAP_SUIKey_STRING_SID = new E_VAR(17, 17, "MAP_SUIKey_STRING_SID");
    public static final E_VAR MAP_SUIKey_STRING_END = new E_VAR(18, 100, "MAP_SUIKey_STRING_END");
    public static final E_VAR MAP_SUIKey_INT_BEGIN = new E_VAR(19, 101, "MAP_SUIKey_INT_BEGIN");
    public static final E_VAR MAP_SUIKey_INT_TYPE = new E_VAR(20, 102, "MAP_SUIKey_INT_TYPE");
    public static final E_VAR MAP_SUIKey_INT_SUBPLATFORM = new E_VAR(21, 103, "MAP_SUIKey_INT_SUBPLATFORM");
    public static final E_VAR MAP_SUIKey_INT_ISBUILDIN = new E_VAR(22, 104, "MAP_SUIKey_INT_ISBUILDIN");
    public static final E_VAR MAP_SUIKey_INT_LANG = new E_VAR(23, 105, "MAP_SUIKey_INT_LANG");
    public static final E_VAR MAP_SUIKey_INT_END = new E_VAR(24, 200, "MAP_SUIKey_INT_END");
    public static final E_VAR MAP_SUIKey_END = new E_VAR(25, 999, "MAP_SUIKey_END");
    public static final E_VAR MAP_SUI_BEGIN = new E_VAR(26, 1000, "MAP_SUI_BEGIN");
    public static final E_VAR MAP_SUI_INT_BEGIN = new E_VAR(27, 1001, "MAP_SUI_INT_BEGIN");
    public static final E_VAR MAP_SUI_INT_ID = new E_VAR(28, 1002, "MAP_SUI_INT_ID");
    public static final E_VAR MAP_SUI_INT_TIME = new E_VAR(29, 1003, "MAP_SUI_INT_TIME");
    public static final E_VAR MAP_SUI_INT_END = new E_VAR(30, 1100, "MAP_SUI_INT_END");
    public static final E_VAR MAP_SUI_STRING_BEGIN = new E_VAR(31, 1101, "MAP_SUI_STRING_BEGIN");
    public static final E_VAR MAP_SUI_STRING_DESC = new E_VAR(32, 1102, "MAP_SUI_STRING_DESC");
    public static final E_VAR MAP_SUI_STRING_PARAMVALUES = new E_VAR(33, 1103, "MAP_SUI_STRING_PARAMVALUES");
    public static final E_VAR MAP_SUI_STRING_END = new E_VAR(34, 1200, "MAP_SUI_STRING_END");
    public static final E_VAR MAP_SUI_MULTI_INT_BEGIN = new E_VAR(35, 1201, "MAP_SUI_MULTI_INT_BEGIN");
    public static final E_VAR MAP_SUI_MULTI_INT_IVALUES = new E_VAR(36, 1202, "MAP_SUI_MULTI_INT_IVALUES");
    public static final E_VAR MAP_SUI_MULTI_INT_END = new E_VAR(37, 1300, "MAP_SUI_MULTI_INT_END");
    public static final E_VAR MAP_SUI_END = new E_VAR(38, 1999, "MAP_SUI_END");
    public static final E_VAR MAP_YunXinStatInfo_BEGIN = new E_VAR(39, 2000, "MAP_YunXinStatInfo_BEGIN");
    public static final E_VAR MAP_YunXinStatInfo_INT_BEGIN = new E_VAR(40, 2001, "MAP_YunXinStatInfo_INT_BEGIN");
    public static final E_VAR MAP_YunXinStatInfo_INT_TNUM = new E_VAR(41, 2002, "MAP_YunXinStatInfo_INT_TNUM");
    public static final E_VAR MAP_YunXinStatInfo_INT_FTIME = new E_VAR(42, 2003, "MAP_YunXinStatInfo_INT_FTIME");
    public static final E_VAR MAP_YunXinStatInfo_INT_LTIME = new E_VAR(43, 2004, "MAP_YunXinStatInfo_INT_LTIME");
    public static final E_VAR MAP_YunXinStatInfo_INT_END = new E_VAR(44, 2100, "MAP_YunXinStatInfo_INT_END");
    public static final E_VAR MAP_YunXinStatInfo_END = new E_VAR(45, 2999, "MAP_YunXinStatInfo_END");
    public static final E_VAR MAP_StatInfo_BEGIN = new E_VAR(46, 3000, "MAP_StatInfo_BEGIN");
    public static final E_VAR MAP_StatInfo_INT_BEGIN = new E_VAR(47, 3001, "MAP_StatInfo_INT_BEGIN");
    public static final E_VAR MAP_StatInfo_INT_TNUM = new E_VAR(48, 3002, "MAP_StatInfo_INT_TNUM");
    public static final E_VAR MAP_StatInfo_INT_END = new E_VAR(49, 3100, "MAP_StatInfo_INT_END");
    public static final E_VAR MAP_StatInfo_END = new E_VAR(50, 3999, "MAP_StatInfo_END");
    public static final E_VAR MAP_SUI_ITEM_BEGIN = new E_VAR(51, 4000, "MAP_SUI_ITEM_BEGIN");
    public static final E_VAR MAP_SUI_ITEM_STRING_BEGIN = new E_VAR(52, 4001, "MAP_SUI_ITEM_STRING_BEGIN");
    public static final E_VAR MAP_SUI_ITEM_STRING_INFO = new E_VAR(53, 4002, "MAP_SUI_ITEM_STRING_INFO");
    public static final E_VAR MAP_SUI_ITEM_STRING_OLD_LC = new E_VAR(54, 4003, "MAP_SUI_ITEM_STRING_OLD_LC");
    public static final E_VAR MAP_SUI_ITEM_STRING_END = new E_VAR(55, 4100, "MAP_SUI_ITEM_STRING_END");
    public static final E_VAR MAP_SUI_ITEM_INT_BEGIN = new E_VAR(56, 4101, "MAP_SUI_ITEM_INT_BEGIN");
    public static final E_VAR MAP_SUI_ITEM_INT_NETTYPE = new E_VAR(57, 4102, "MAP_SUI_ITEM_INT_NETTYPE");
    public static final E_VAR MAP_SUI_ITEM_INT_SUCCESS = new E_VAR(58, 4103, "MAP_SUI_ITEM_INT_SUCCESS");
    public static final E_VAR MAP_SUI_ITEM_INT_END = new E_VAR(59, 4200, "MAP_SUI_ITEM_INT_END");
    public static final E_VAR MAP_SUI_ITEM_END = new E_VAR(60, 4999, "MAP_SUI_ITEM_END");
    private String label;
    private int code;

}
