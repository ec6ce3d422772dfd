package com.tencent.transfer.services.dataprovider.dao.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Normalises a structured property value for comparison: parse splits it into its ';'
 * components (a backslash escapes the next character) with surrounding blanks removed, and format
 * joins them again without the trailing empty ones, so "Zhang; San;;;" and "Zhang;San" agree.
 */
public class VCardCodec {

    public static List parse(String value) {
        List parts = new ArrayList();
        if (value == null) {
            return parts;
        }
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                cur.append(c).append(value.charAt(++i));
            } else if (c == ';') {
                parts.add(cur.toString().trim());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        parts.add(cur.toString().trim());
        return parts;
    }

    public static String format(List parts) {
        int end = parts.size();
        while (end > 0 && ((String) parts.get(end - 1)).length() == 0) {
            end--;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < end; i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append((String) parts.get(i));
        }
        return sb.toString();
    }
}
