/*
 * Decides how one imported contact relates to stored contacts with the same display name, and
 * builds the merged record when needed. resolve looks up the group for the display name and
 * findMatch runs compare against each group member. resolve then adds the record, merges it
 * through merge, or returns the matching stored contact. compare and merge build VCardComparator
 * wrappers, so every DataSet here must be a ContactData.
 */
package com.tencent.transfer.services.dedupe.contact;

import com.tencent.transfer.services.dataprovider.dao.sink.ContactData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.VCardComparator;
import com.tencent.transfer.services.dataprovider.dao.util.VCardUtils;
import com.tencent.wscl.crypto.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class ContactMerger {
    /**
     * Must stay equal to the placeholder key in ContactDeduplicator.getCurrentContactMap.
     */
    private static final String NO_NAME_KEY = "no_name_18+(_*&)-=QqPiM~@!3";

    /**
     * Looks up src among the current contacts grouped by display name.
     * match receives -1 for a new entry, 0 for a merged entry and -2 for a duplicate.
     */
    public DataSet resolve(AtomicInteger match, DataSet src, Map current) {
        if (src == null) {
            match.set(-2);
        } else {
            String name = VCardUtils.getDisplayName(src);
            if (StringUtil.isEmpty(name)) {
                name = NO_NAME_KEY;
            }
            List names = (List) current.get(name);
            if (names == null) {
                // Registers the record so that later records in the same batch can match it.
                addToGroup(name, src, current);
                match.set(-1);
            } else {
                MatchResult result = findMatch(names, src);
                // Code -1 means no member matched; result.match is src itself, so it joins the
                // group as a new entry.
                if (result.code == -1) {
                    names.add(result.match);
                    match.set(-1);
                    src = result.match;
                } else if (result.code == 0) {
                    AtomicInteger matchCode = new AtomicInteger();
                    // The stored contact is passed first, so merge starts from it.
                    src = merge(result.match, src, matchCode);
                    match.set(0);
                } else {
                    match.set(-2);
                    // For a duplicate, the stored contact is returned instead of src.
                    src = result.match;
                }
            }
        }
        return src;
    }

    /**
     * find a match item in names
     *
     * @param names
     * @param src
     * @return code -1 with src when nothing matches, -2 for a duplicate, 0 for an entry to merge with.
     */
    private MatchResult findMatch(List names, DataSet src) {
        MatchResult result = new MatchResult(this, -1, src);
        // The loop does not stop at a match, so the last matching member decides. Codes other than
        // -2, 0, 1 and 2 leave the previous result in place.
        for (int i = 0; i < names.size(); i++) {
            DataSet contact = (DataSet) names.get(i);
            int code = compare(contact, src);
            if (code == -2) {
                result.code = code;
                result.match = contact;
            } else if (code == 0 || code == 1 || code == 2) {
                result.code = 0;
                result.match = contact;
            }
        }
        return result;
    }

    private int compare(DataSet src, DataSet dst) {
        int result;
        VCardComparator srcComp = new VCardComparator((ContactData) src);
        VCardComparator dstComp = new VCardComparator((ContactData) dst);

        // If either side lacks core fields, only the strict comparison is used. Otherwise names
        // are compared first, then contact details, then other fields, each later step running
        // only while the previous one returned -2.
        if (dstComp.hasNoCore() || srcComp.hasNoCore()) {
            result = srcComp.compareStrict(dstComp);
        } else {
            result = srcComp.compareNames(dstComp);
            if (result == -2) {
                result = srcComp.compareContacts(dstComp);
            }
            if (result == -2) {
                result = srcComp.compareOthers(dstComp);
            }
        }
        return result;
    }

    private static void addToGroup(String key, DataSet contact, Map current) {
        List contacts = (List) current.get(key);
        if (contacts == null) {
            contacts = new ArrayList();
            contacts.add(contact);
            current.put(key, contacts);
        } else {
            contacts.add(contact);
        }
    }

    public DataSet merge(DataSet src, DataSet dst, AtomicInteger code) {
        code.set(compare(src, dst));
        DataSet newDst = src;

        ContactData srcContact = (ContactData) src;
        ContactData dstContact = (ContactData) dst;
        // A -2 comparison keeps src unchanged unless exactly one side has a photo. In that case
        // code becomes 2 when only dst has one and 1 when only src has one, and the records are
        // merged.
        if (-2 == code.get()) {
            if (srcContact.isHasPhoto() || dstContact.isHasPhoto()) {
                if (!srcContact.isHasPhoto()
                        && dstContact.isHasPhoto()) {
                    code.set(2);
                } else if (srcContact.isHasPhoto()
                        && !dstContact.isHasPhoto()) {
                    code.set(1);
                } else {
                    return newDst;
                }
            } else {
                return newDst;
            }
        }

        VCardComparator comparator = new VCardComparator(srcContact);
        comparator.merge(new VCardComparator(dstContact));
        // The merged result is read from the source-side comparator, so it is built on src.
        newDst = comparator.getSource();
        return newDst;
    }
}
