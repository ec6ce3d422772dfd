/*
 * Splits a batch of imported contacts into new, merged and duplicate groups by checking them
 * against device contacts that share a display name. dedupe first calls loadIndex, which builds
 * and caches a map from display name to ids using loadContacts. It then queries into dbContacts
 * only the device contacts whose display names occur in the batch. getCurrentContactMap groups
 * those contacts by display name, and ContactMerger.resolve classifies each imported record
 * against that grouping, adding new records to it as it goes. The helper passed in is cast to
 * SYSContactDao, so any other DataDao type fails with ClassCastException.
 */
package com.tencent.transfer.services.dedupe.contact;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.FilterType;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.util.VCardUtils;
import com.tencent.wscl.crypto.StringUtil;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * deduplicate all the contact items
 */
public class ContactDeduplicator {

    /**
     * display name of the device contacts mapped to their ids
     */
    private Map nameIndex;

    /**
     * used to compare with current imported contacts
     */
    private List dbContacts;

    /**
     * deduplicate the contacts against the contacts already in the db
     *
     * @param helper      contact dao
     * @param records     all contacts
     * @param contacts    receives the contacts with a new key
     * @param cmpContacts receives the merged contacts
     * @param nameFilter  the key represents the original name, and the value represents the matched name
     * @return repeat items
     */
    public List dedupe(DataDao helper, List records, List contacts, List cmpContacts, Map nameFilter) {
        // Stays null unless at least one device contact shares a display name with the batch, so
        // callers get null, not an empty list, for an empty batch or when nothing can match.
        List repeated = null;
        if (records != null && records.size() != 0) {
            // Refreshes dbContacts for this batch, so it must run before the dbContacts check
            // below.
            loadIndex(helper, records);
            if (null != dbContacts && dbContacts.size() != 0) {
                // Built once per call and changed by resolve, so a record added as new can be
                // matched by later records of the same batch.
                Map current = getCurrentContactMap();
                int count = records.size();

                ContactMerger merger = new ContactMerger();
                AtomicInteger code = new AtomicInteger();
                repeated = new ArrayList();
                for (int i = 0; i < count; i++) {
                    // resolve writes its verdict into code: -1 for new, 0 for merged, anything
                    // else for duplicate. A null result, which comes from a null input record, is
                    // skipped entirely.
                    DataSet resolved = merger.resolve(code, (DataSet) records.get(i), current);
                    if (null != resolved) {
                        if (code.get() == -1) {
                            // NEW KEY
                            contacts.add(resolved);
                        } else if (code.get() == 0) {
                            // FULL MERGE with an existing contact
                            cmpContacts.add(resolved);
                            // Records which stored contact took in the imported one, keyed by the
                            // imported record's name.
                            nameFilter.put(((DataSet) records.get(i)).getName(), resolved.getName());
                        } else {
                            // DUPLICATE, add it to the repeated list
                            repeated.add(records.get(i));
                            // For a duplicate, resolved is the existing contact it matched, so the
                            // value is that contact's name.
                            nameFilter.put(((DataSet) records.get(i)).getName(), resolved.getName());
                        }
                    }
                }
            } else {
                // No device contact shares a display name with the batch, so every record is new
                // and repeated stays null.
                for (DataSet dataset : (List<DataSet>) records) {
                    contacts.add(dataset);
                }
            }
        }
        return repeated;
    }

    private void loadIndex(DataDao dao, List records) {
        // The name index is built on the first call only and reused by later calls on this
        // instance, so device contacts added afterwards are not indexed.
        if (nameIndex == null) {
            nameIndex = buildNameMap(loadContacts(dao));
        }
        List delimitIndices = new ArrayList();
        for (DataSet r : (List<DataSet>) records) {
            // A null display name becomes the empty string so it can still be looked up in the
            // index.
            String key = VCardUtils.getDisplayName(r);
            if (key == null) {
                key = "";
            }
            delimitIndices.add(key);
        }
        List indices = new ArrayList();
        // Collects each id at most once even when several batch records share a display name. For
        // example, two records with the same name and two device matches yield two ids, not four.
        for (String name : (List<String>) delimitIndices) {
            if (nameIndex.containsKey(name)) {
                List fields = ((List) nameIndex.get(name));
                for (String field : (List<String>) fields) {
                    if (!indices.contains(field)) {
                        indices.add(field);
                    }
                }
            }
        }

        /*If no find in contact, we will not load the result contact from db
        */
        if (indices.size() != 0) {
            // limit is false, so blank device contacts are kept in dbContacts.
            dbContacts = queryContacts(indices, FilterType.FILTER_CONTACT_ALL_WITH_PHOTO_MD5, false, dao);
        } else {
            // Cleared so that contacts from a previous batch are not reused.
            dbContacts = null;
        }
    }

    public DataSet[] loadContacts(DataDao helper) {
        DataSet[] contacts = null;
        // On older SDKs the contacts are queried with an empty name array instead of the name
        // list.
        if (DeviceInfo.isSdkBelow5()) {
            contacts = ((SYSContactDao) helper).queryByNames(new String[0], FilterType.FILTER_CONTACT_ONLY_DISPLAY_NAME);
        } else {
            // The returned names are passed to queryByNames, and the results are matched back to
            // them below through ContactData.getName().
            List names = helper.loadList(null, false);
            if (names != null && names.size() != 0) {
                contacts = ((SYSContactDao) helper).queryByNames((String[]) names.toArray(new String[names.size()]), FilterType.FILTER_CONTACT_ONLY_DISPLAY_NAME);
                // When the query returns a different number of records than names, each name not
                // among the results gets a placeholder contact holding only an empty FN item, so
                // every listed name appears in the array. For example, 5 names and 3 results with
                // distinct listed names give 3 real records plus 2 placeholders.
                if (names.size() != contacts.length) {
                    List r = new ArrayList();
                    HashMap map2 = new HashMap();
                    int i = 0;
                    for (int j = contacts.length; i < j; i++) {
                        DataSet dataset1 = contacts[i];
                        r.add(dataset1);
                        map2.put(((ContactData) dataset1).getName(), Boolean.valueOf(true));
                    }

                    for (String name : (List<String>) names) {
                        if (!map2.containsKey(name)) {
                            DataItem dataitem = new DataItem();
                            dataitem.append2(0, "FN");
                            dataitem.append2(2, "");
                            ContactData contactdata = new ContactData();
                            contactdata.setName(name);
                            contactdata.addItem(dataitem);
                            r.add(contactdata);
                        }
                    }

                    contacts = (DataSet[]) r.toArray(new DataSet[r.size()]);
                }
            }
        }
        return contacts;
    }

    /**
     * Build the contact map which key is contact display name and value is a list contains the contact record id.
     */
    private Map buildNameMap(DataSet[] contacts) {
        // The key is the display name and each value lists, in array order, every record name
        // sharing it; these are the ids later passed to queryByFilter. A null array yields an
        // empty map.
        Map nameIdMap = new HashMap();
        if (null != contacts && contacts.length != 0) {
            int count = contacts.length;
            for (int i = 0; i < count; i++) {
                String displayName = VCardUtils.getDisplayName(contacts[i]);
                String contactId = contacts[i].getName();
                if (nameIdMap.containsKey(displayName)) {
                    ((List) nameIdMap.get(displayName)).add(contactId);
                } else {
                    List idList = new ArrayList();
                    idList.add(contactId);
                    nameIdMap.put(displayName, idList);
                }
            }
        }
        return nameIdMap;
    }

    public List queryContacts(List indices, FilterType filter, boolean limit, DataDao helper) {
        List items = ((SYSContactDao) helper).queryByFilter(indices, filter);
        // removeEmpty only runs when limit is true, and it then edits the returned list itself.
        if (limit) {
            items = removeEmpty(items);
        }
        return items;
    }

    /**
     * Remove the empty item from list
     */
    public static List removeEmpty(List records) {
        if (null == records) {
            return null;
        }
        // Walking backwards keeps the indexes of unvisited items stable while items are removed.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (isBlank((DataSet) records.get(i))) {
                records.remove(i);
            }
        }
        return records;
    }

    /**
     * Returns true when the record has no phone, name or email value
     */
    public static boolean isBlank(DataSet srcRecord) {
        boolean result = true;
        if (null != srcRecord) {
            // Rewinds the record's cursor and leaves it where the scan stopped, so callers
            // iterating the same record must reset it again.
            srcRecord.reset();
            while (!srcRecord.isAtEnd()) {
                DataItem item = srcRecord.getCurrentItem();
                if (null != item) {
                    // Field 0 holds the property type and field 2 its value. A record stays blank
                    // unless a TEL, N, FN or EMAIL item has a non-empty value, and a null record
                    // counts as blank.
                    String type = item.get(0);
                    if (null != type) {
                        String value = item.get(2);
                        if (type.equals("TEL") && !StringUtil.isEmpty(value)) {// phone number
                            result = false;
                            break;
                        }

                        if (type.equals("N") && !StringUtil.isEmpty(value)) {// name
                            result = false;
                            break;
                        }
                        if (type.equals("FN") && !StringUtil.isEmpty(value)) {
                            result = false;
                            break;
                        }
                        if (type.equals("EMAIL") && !StringUtil.isEmpty(value)) {
                            result = false;
                            break;

                        }
                    }
                }
                srcRecord.moveNext();
            }
        }
        return result;
    }

    private Map getCurrentContactMap() {
        long sTime = System.currentTimeMillis();
        HashMap contacts = new HashMap();
        int size = dbContacts.size();
        PLog.info("ContactRepeatHelp", "contact in db size:" + size);
        for (int i = 0; i < size; i++) {
            DataSet contact = (DataSet) dbContacts.get(i);
            String displayName = VCardUtils.getDisplayName(contact);
            // Unnamed contacts share a fixed placeholder key, which must equal
            // ContactMerger.NO_NAME_KEY so that resolve finds them under the same group.
            if (StringUtil.isEmpty(displayName)) {
                displayName = "no_name_18+(_*&)-=QqPiM~@!3";
            }
            groupByName(displayName, contact, contacts);
        }
        PLog.info("ContactRepeatHelp", "getCurrentContactMap finish! time=" + (System.currentTimeMillis() - sTime));
        return contacts;
    }

    /**
     * Place the contact to right position by it's display name as a key.
     */
    private void groupByName(String key, DataSet contact, Map contacts) {
        // Records keep their dbContacts order inside each group.
        List contactList = (List) contacts.get(key);
        if (contactList == null) {
            contactList = new ArrayList();
            contactList.add(contact);
            contacts.put(key, contactList);
        } else {
            contactList.add(contact);
            contacts.remove(key);
            contacts.put(key, contactList);
        }
    }
}
