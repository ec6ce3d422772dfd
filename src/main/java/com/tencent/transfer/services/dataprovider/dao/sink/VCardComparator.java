/*
 * Compares and merges two contacts held as ContactData. The constructor records each item's
 * position under its property type in buckets, and itemsOf turns a type back into a fresh list
 * holding the contact's own DataItem objects. The compare methods return -2 when the checked
 * properties agree and another code otherwise, while merge appends to this contact the values that
 * other has and this one lacks. Items are matched by DataItem.isSameValue, except in compareLists,
 * which relies on List.containsAll and so on DataItem.equals.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.dao.util.VCardCodec;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class VCardComparator {

    /**
     * Field positions inside a DataItem: PROPERTY holds the property name and CONTENT its value.
     */
    private static final int PROPERTY = 0;
    private static final int CONTENT = 2;
    private static final byte PROPERTY_N = 0;
    private static final byte PROPERTY_TEL = 1;
    private static final byte PROPERTY_EMAIL = 2;
    private static final byte PROPERTY_PHOTO = 3;
    private static final byte PROPERTY_FN = 4;
    private static final byte PROPERTY_ADR = 5;
    private static final byte PROPERTY_ORG = 6;
    private static final byte PROPERTY_TITLE = 7;
    private static final byte PROPERTY_TC_IM = 8;
    private static final byte PROPERTY_NICKNAME = 9;
    private static final byte PROPERTY_NOTE = 10;
    private static final byte PROPERTY_URL = 11;
    private static final byte PROPERTY_BDAY = 12;
    private static final byte PROPERTY_X_FOCUS = 13;
    private static final byte PROPERTY_CATEGORIES = 14;
    private static final byte PROPERTY_ACCOUNTNAME = 15;
    
    private static final byte PROPERTY_ACCOUNTTYPE = 16;
    
    private static final byte PROPERTY_RINGTONE = 17;
    
    /**
     * Codes 0 to 17 are the ones merge and compareStrict loop over, and typeCodes maps exactly
     * these 18 names.
     */
    private static final byte COMPARABLE_PROPERTY_NUMBER = PROPERTY_RINGTONE + 1;
    private static final String CATEGORIES = "CATEGORIES";
    
    private ContactData contactData;    //该VCard原数据中的信息
    
    /**
     * Has 24 slots although type codes stop at 17, so the upper slots stay null; unknown names
     * give -1 and are never stored.
     */
    protected List[] buckets = new ArrayList[24];  //每个属性的项在源数据中的下标列表
    
    protected static final HashMap typeCodes = new HashMap();
    
    //属性名到属性类型的映射
    static {
        typeCodes.put("N", Byte.valueOf(PROPERTY_N));
        typeCodes.put("TEL", Byte.valueOf(PROPERTY_TEL));
        typeCodes.put("EMAIL", Byte.valueOf(PROPERTY_EMAIL));
        typeCodes.put("PHOTO", Byte.valueOf(PROPERTY_PHOTO));

        typeCodes.put("FN", Byte.valueOf(PROPERTY_FN));
        typeCodes.put("ADR", Byte.valueOf(PROPERTY_ADR));
        typeCodes.put("ORG", Byte.valueOf(PROPERTY_ORG));
        typeCodes.put("TITLE", Byte.valueOf(PROPERTY_TITLE));
        typeCodes.put("X-TC-IM", Byte.valueOf(PROPERTY_TC_IM));
        typeCodes.put("NICKNAME", Byte.valueOf(PROPERTY_NICKNAME));
        typeCodes.put("NOTE", Byte.valueOf(PROPERTY_NOTE));
        typeCodes.put("URL", Byte.valueOf(PROPERTY_URL));

        typeCodes.put("BDAY", Byte.valueOf(PROPERTY_BDAY));
        typeCodes.put("X-FOCUS", Byte.valueOf(PROPERTY_X_FOCUS));

        typeCodes.put(CATEGORIES, Byte.valueOf(PROPERTY_CATEGORIES));
        
        // Autoboxing turns the byte constant into a Byte, matching the explicit Byte.valueOf
        // entries above, so the cast in typeIndex holds.
        typeCodes.put("ACCOUNTNAME", PROPERTY_ACCOUNTNAME);
        
        typeCodes.put("ACCOUNTTYPE", PROPERTY_ACCOUNTTYPE);
        
        typeCodes.put("RINGTONE", PROPERTY_RINGTONE);
        
    }

    /**
     * Looks the name up exactly as written, case included; any name not in typeCodes, null among
     * them, gives -1.
     */
    private byte typeIndex(String type) {
        if (typeCodes.containsKey(type)) {
            return ((Byte) typeCodes.get(type)).byteValue();
        }

        return -1;
    }

    /**
     * Returns null when this contact has no item of that type; otherwise the list described at
     * itemsOf(int).
     */
    public List itemsOf(String type) {
        return itemsOf(typeIndex(type));
    }
    
    //按属性类型记录原数据中各项的下标
    public VCardComparator(ContactData contactData) {
        this.contactData = contactData;
        int size = contactData.items.size();

        for (int i = 0; i < size; i++) {
            // Items whose name gives -1 are not indexed, so they take no part in any comparison or
            // merge, though they stay in contactData.
            byte typeIdx = typeIndex(((DataItem) contactData.items.get(i)).get(PROPERTY));
            if (typeIdx >= 0 && typeIdx < buckets.length) {
                if (buckets[typeIdx] == null) {
                    buckets[typeIdx] = new ArrayList();
                }
                // Positions are stored as int.
                buckets[typeIdx].add(Integer.valueOf(i));
            }
        }
    }
    
    /**
     * 比较电话和邮箱
     * @param other
     * @return -2：电话和邮箱都相同，
     * 1：本联系人的电话和邮箱包含对方的，
     * 2：对方的电话和邮箱包含本联系人的，
     * 0：电话与邮箱的包含方向相反，
     * -1：不相同
     */
    public int compareContacts(VCardComparator other) {
        
        // Phones are compared after normalization and emails as stored, and a -1 from either ends
        // with -1. Example: phones -2 and emails 1 give 1, while phones 1 and emails 2 give 0
        // because the coverage directions clash.
        int ret = -1;
        
        List telList = itemsOf("TEL");
        List otherTelList = other.itemsOf("TEL");
        
        // normalizeValues rewrites the CONTENT of DataItems that belong to each contact's data, so
        // both contacts keep the reformatted numbers after this call.
        int telDiff = compareCoverage(normalizeValues(telList), normalizeValues(otherTelList));
        
        if (telDiff != -1) {
            int emailDiff = compareCoverage(itemsOf("EMAIL"), other.itemsOf("EMAIL"));
            
            if (emailDiff != -1) {
                if (telDiff == -2 && emailDiff == -2) {
                    ret = -2;
                } else if ((telDiff == 1 || telDiff == -2) && (emailDiff == 1 || emailDiff == -2)) {
                    ret = 1;
                } else if ((telDiff == 2 || telDiff == -2) && (emailDiff == 2 || emailDiff == -2)) {
                    ret = 2;
                } else {
                    ret = 0;
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Reparses and reformats each item's content in place with VCardCodec and returns the same
     * list; a null list passes through.
     */
    private List normalizeValues(List props) {
        if (props != null) {
            Iterator etr = props.iterator();
            DataItem prop = null;
            while (etr.hasNext()) {
                prop = (DataItem)etr.next();
                prop.set(CONTENT, VCardCodec.format(VCardCodec.parse(prop
                        .get(CONTENT))));
            }
        }
        return props;
    }
    
    /**
     * Returns -2 when both lists are null or each holds all the other's elements, else -1;
     * List.containsAll matches by DataItem.equals, not isSameValue.
     */
    private int compareLists(List a, List b) {
        if (a != null || b != null) {
            if (a == null || b == null || !a.containsAll(b) || !b.containsAll(a)) {
                return -1;
            }
        }

        return -2;
    }
    
    public int compareNames(VCardComparator other) {
        
        // Checks birthday, nickname, organization, title, note and IM in turn; the first whose
        // non-blank values differ gives 0, and -2 means all six agree. Blank-only values become
        // null, so a blank entry counts the same as none.
        int categoryFlag = 0;
        int[] propertys = new int[]{PROPERTY_BDAY, PROPERTY_NICKNAME, PROPERTY_ORG, PROPERTY_TITLE, PROPERTY_NOTE, PROPERTY_TC_IM};

        for (int property : propertys) {
            List values1, values2;

            values1 = itemsOf(property);
            values2 = other.itemsOf(property);

            if (compareLists(dropEmpty(values1), dropEmpty(values2)) == -1) {
                return categoryFlag;
            }

        }

        return -2;
    }

    /**
     * Walks backward so a removal does not shift indexes still to visit; null elements are kept.
     * The list, a fresh copy from itemsOf, is changed in place, and an emptied list gives null.
     */
    private List dropEmpty(List list) {
        
        if (list == null) {
            return null;
        }

        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) != null
                    && TextUtils.isEmpty(((DataItem) list.get(i))
                            .get(CONTENT))) {
                list.remove(i);
            }
        }
        return (list.size() == 0) ? null : list;
    }
    
    public int compareOthers(VCardComparator other) {
        
        // Gives -2 when other brings nothing new for categories, address, IM or URL, meaning each
        // of its values is already here and it has no category name this one lacks; otherwise 0.
        // Extra values on this side do not count.
        int categoryFlag = 0;
        int propertys [] = new int []{PROPERTY_CATEGORIES, PROPERTY_ADR, PROPERTY_TC_IM, PROPERTY_URL};
        
        for (int property : propertys) {
            List values1, values2;

            values1 = itemsOf(property);
            values2 = other.itemsOf(property);

            switch (property) {
                // Unique values.
                case PROPERTY_ADR:
                case PROPERTY_TC_IM:
                case PROPERTY_URL:
                    if (!containsAll(values1, values2)) {
                        return categoryFlag;
                    }
                    break;

                case PROPERTY_CATEGORIES:
                    if (mergeCategories(values1, values2) != null) {
                        return categoryFlag;
                    }
                    break;
            }
        }

        return -2;
    }

    /**
     * Only stored positions above 0 are taken, so an item at position 0 is left out and a bucket
     * holding only 0 yields an empty list rather than null. An exception is logged and the items
     * gathered so far are returned.
     */
    private List itemsOf(int type) {
        if (type < 0 || type >= buckets.length || buckets[type] == null) {
            return null;
        }

        ArrayList result = new ArrayList();

        try {
            Iterator etr = buckets[type].iterator();

            while (etr.hasNext()) {
                int itemIdx = ((Integer) etr.next()).intValue();

                if (itemIdx > 0) {
                    result.add(contactData.items.get(itemIdx));
                }
            }

        } catch (Exception e) {
            PLog.error("SysContactPack", e.toString());
        }

        return result;
    }

    /**
     * Gives b only when this side has none of the property and other has some; merge uses it for
     * properties it takes whole.
     */
    private List missingFrom(List a, List b) {
        if (a == null && b != null) {
            return b;
        }

        return null;
    }

    /**
     * Returns b's items that match no item of a by isSameValue, b itself when a is null, and null
     * when b is null or nothing is new.
     */
    private List difference(List a, List b) {
        if (b == null) {
            return null;
        }

        if (a == null) {
            return b;
        }

        List result = new ArrayList();
        Iterator etr = b.iterator();
        while (etr.hasNext()) {
            DataItem item = (DataItem) etr.next();
            if (!containsItem(a, item)) {
                result.add(item);
            }
        }

        return (result.size() > 0) ? result : null;
    }
    
    /**
     * Splits every CATEGORIES value on commas into map keys, keeping any spaces; a null list gives
     * an empty map, so sameKeys treats two contacts without categories as equal. Example:
     * "Family,Work" gives keys Family and Work.
     */
    private HashMap categoryMap(List list) {

        HashMap map = new HashMap();

        if (list == null) {
            return map;
        }

        for (Iterator etr = list.iterator(); etr.hasNext();) {
            DataItem prop = (DataItem) etr.next();
            String value = prop.get(CONTENT);
            if (value == null) {
                continue;
            }

            String[] types = value.split(",");
            for (String type : types) {
                map.put(type, true);
            }

        }

        return map;
    }
    
    /**
     * Same split as categoryMap, but keeps the order and any duplicate names.
     */
    private List categoryList(List list) {

        List prefList = new ArrayList();

        if(list == null){
            return prefList;
        }
        
        for (Iterator etr = list.iterator(); etr.hasNext();) {
            DataItem prop = (DataItem) etr.next();
            String value = prop.get(CONTENT);
            if (value == null) {
                continue;
            }

            String[] types = value.split(",");
            
            for (String type : types) {
                prefList.add(type);
            }
        }
        
        return prefList;
    }

    /**
     * Returns one new CATEGORIES item listing b's names absent from a, b as it is when a is null,
     * and null when nothing is new. Example: a "Family,Work" and b "Work,Friends" build
     * ",Friends", the leading comma is cut and the item holds "Friends".
     */
    private List mergeCategories(List a, List b) {
        if (b == null) {
            return null;
        }

        if (a == null) {
            return b;
        }

        HashMap map1 = categoryMap(a);
        List prefList2 = categoryList(b);

        String newCategories = "";

        for (String type : (List<String>) prefList2) {
            if (!map1.containsKey(type)) {
                newCategories += "," + type;
            }
        }

        if (newCategories.length() == 0) {
            return null;
        }

        newCategories = newCategories.substring(1);

        DataItem property = new DataItem();
        property.append(PROPERTY, CATEGORIES);
        property.append(CONTENT, newCategories);

        List result = new ArrayList();
        result.add(property);
        return result;
    }
    
    public ContactData getSource() {
        return contactData;
    }
    
    //添加不存在该手机的联系人信息
    public VCardComparator merge(VCardComparator other) {
        
        // Name, full name, focus, account and ringtone codes match no case, so they are never
        // merged. Appended items are the other contact's own DataItem objects, and buckets are not
        // updated, so itemsOf here still sees only the original items.
        for (int property = 0; property < COMPARABLE_PROPERTY_NUMBER; property++) {
            List list1 = itemsOf(property);
            List list2 = other.itemsOf(property);

            switch (property) {
                // Intervals properties.
                case PROPERTY_TEL:
                case PROPERTY_EMAIL:
                case PROPERTY_ADR:
                case PROPERTY_TC_IM:
                case PROPERTY_URL:
                    // Each of other's values that matches none here is appended; the cast holds
                    // because itemsOf and difference build ArrayLists.
                    list2 = difference(list1, list2);
                    if (list2 != null) {
                        contactData.addItems((ArrayList) list2);
                    }
                    break;

                // Missing properties.
                case PROPERTY_PHOTO:
                case PROPERTY_BDAY:
                case PROPERTY_NICKNAME:
                case PROPERTY_ORG:
                case PROPERTY_TITLE:
                case PROPERTY_NOTE:
                    // Other's values are taken only when this contact has none, so an existing
                    // value here is never replaced.
                    list2 = missingFrom(list1, list2);
                    if (list2 != null) {
                        contactData.addItems((ArrayList) list2);
                    }
                    break;

                // Categories.
                case PROPERTY_CATEGORIES:
                    // Adds at most one CATEGORIES item carrying only the names this contact lacks.
                    list2 = mergeCategories(list1, list2);
                    if (list2 != null) {
                        contactData.addItems((ArrayList) list2);
                    }
                    break;
            }

        }
        
        return this;
    }

    // -2：两者相同，1：a包含b，2：b包含a，-1：互不包含
    private int compareCoverage(List a, List b) {
        // Two null lists count as equal; a null side is covered by any list, so a non-null a
        // against a null b gives 1.
        int ret = -2;
        if (a != null || b != null) {
            boolean aHasB = containsAll(a, b);
            boolean bHasA = containsAll(b, a);
            if (!aHasB || !bHasA) {
                ret = aHasB ? 1 : bHasA ? 2 : -1;
            }
        }
        return ret;
    }

    /**
     * True when each item of b matches some item of a by isSameValue; a null b always gives true,
     * and a null a with a non-null b gives false.
     */
    private boolean containsAll(List a, List b) {

        if (b == null) {
            return true;
        }

        if (a == null) {
            return false;
        }
        
        for (Iterator etr = b.iterator(); etr.hasNext();) {
            DataItem property = (DataItem) etr.next();
            if (!containsItem(a, property)) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Checks keys in both directions, so the two maps must hold the same set of names; the values
     * are ignored.
     */
    private boolean sameKeys(HashMap map1, HashMap map2) {

        if (map1 == null && map2 == null) {
            return true;
        } else if (map1 == null || map2 == null) {
            return false;
        }

        for (Iterator etr = map1.keySet().iterator(); etr.hasNext();) {
            String key = (String) etr.next();
            if (!map2.containsKey(key)) {
                return false;
            }
        }

        for (Iterator etr = map2.keySet().iterator(); etr.hasNext();) {
            String key = (String) etr.next();
            if (!map1.containsKey(key)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Linear scan by isSameValue; the list must not be null, which every caller checks first.
     */
    private boolean containsItem(List list, DataItem item) {
        for (Iterator etr = list.iterator(); etr.hasNext();) {
            DataItem other = (DataItem) etr.next();
            if (other.isSameValue(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when this contact has no full name, name, email or phone; an empty list from itemsOf
     * counts as having the type.
     */
    public boolean hasNoCore() {
        return itemsOf(PROPERTY_FN) == null && itemsOf(PROPERTY_N) == null
                && itemsOf(PROPERTY_EMAIL) == null
                && itemsOf(PROPERTY_TEL) == null;
    }

    /**
     * Applies only when this contact lacks core fields; otherwise it gives -1 at once, and the
     * other contact's core fields are not checked. Returning -2 needs the same category names and
     * mutual containment for address, nickname, organization, title, note, birthday, IM and URL;
     * photo, ringtone and account are not compared.
     */
    public int compareStrict(VCardComparator other) {
        if (hasNoCore()) {

            int property;

            for (property = 0; property < COMPARABLE_PROPERTY_NUMBER; property++) {

                List values1, values2;

                values1 = itemsOf(property);
                values2 = other.itemsOf(property);

                switch (property) {

                    case PROPERTY_CATEGORIES:
                        HashMap map1 = categoryMap(values1);
                        HashMap map2 = categoryMap(values2);
                        if (!sameKeys(map1, map2)) {
                            return -1;
                        }
                        break;

                    // Multiple properties.
                    case PROPERTY_ADR:
                    case PROPERTY_NICKNAME:
                    case PROPERTY_ORG:
                    case PROPERTY_TITLE:
                    case PROPERTY_NOTE:
                    case PROPERTY_BDAY:
                    case PROPERTY_TC_IM:
                    case PROPERTY_URL:
                        if (!containsAll(values1, values2) || !containsAll(values2, values1)) {
                            return -1;
                        }
                        break;

                }

            }

        } else {
            return -1;
        }
        return -2;
    }
}
