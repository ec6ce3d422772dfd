/*
 * Derives a contact's display name from the N or FN field of a DataSet, using getFieldValue to
 * find a field and reorderName to rearrange N parts.
 */
package com.tencent.transfer.services.dataprovider.dao.util;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.wscl.common.DeviceInfo;

public class VCardUtils {
    /** 从姓名的最小分类得到联系人的姓名 */
    public static String getDisplayName(DataSet data) {
        String name = null;
        // When DeviceInfo.isSdkBelow5() is true only N is used, with its semicolons removed; for
        // example, Smith;John;;; becomes SmithJohn.
        if (DeviceInfo.isSdkBelow5()) {
            name = getFieldValue(data, "N");
            if (name != null)
                name = name.replace(";", "");
        }
        else {
            name = getFieldValue(data, "FN");
            // Otherwise FN is used with all spaces removed, and without FN the N value is
            // reordered; a missing name ends up as the empty string.
            if (name == null) {
                String fullname = getFieldValue(data, "N");
                name = reorderName(fullname);
            } else {
                name = name.replaceAll(" ", "");
            }

        }
        return name == null ? "" : name.trim();
    }

	/** 获取指定类型的字段值，如果值不存在则返回null */
	public static String getFieldValue(DataSet person, String key)
	{
    	String value = null;
    	if (person != null)
    	{
    		// Stops at the first item whose index 0 equals the key, leaving the cursor there, and
    		// returns that item's index 2 trimmed; returns null if reset fails or no item matches.
    		if(person.reset())
    		{
    			while(!person.isAtEnd())
        		{
        			DataItem item = person.getCurrentItem();
        			if (item != null)
        			{
        				String k = item.get(0);
        				if (k != null && k.equals(key))
        				{
        					value = item.get(2);
        					break;
        				}
        			}
        			person.moveNext();
        		}
    		}

            if (value != null) {
            	value = value.trim();
            }
    	}
    	
		return value;
	}
    
    /** 将姓名调整顺序form+最小分类-->姓名最小分类 */
    public static String reorderName(String n) {
        if (n == null)
            return "";

        // 由于n为null的情况已经排除，所以这里重新补一个“;”，如果原字串末尾有“;”，这相当于又多加了一个，否则只是补上
        String nValue = n + ";z";

        // The ;z sentinel keeps trailing empty parts that split would otherwise drop. For example,
        // Zhang;San;;Dr.; gives six parts, which the order 3,0,2,1,4 joins into Dr.ZhangSan; any
        // other part count just strips the semicolons.
        String[] names = nValue.split(";");
        if (names.length != 6) {
            return n.replaceAll(";", "");
        } else {
            int[] indexes = {3, 0, 2, 1, 4};
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < indexes.length; i++) {
                sb.append(names[indexes[i]]);
            }
            return sb.toString();
        }
    }
}
