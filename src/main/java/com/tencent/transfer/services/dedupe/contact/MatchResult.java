/*
 * Mutable pair filled by ContactMerger.findMatch, holding the comparison code and the stored
 * contact it refers to.
 */
package com.tencent.transfer.services.dedupe.contact;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;

final class MatchResult {
    final ContactMerger owner;

    int code;

    DataSet match;

    MatchResult(ContactMerger contactmerger, int i, DataSet dataset) {
        owner = contactmerger;
        code = i;
        match = dataset;
    }
}
