/*
 * Turns one contact between a vCard 2.1 text block and a DataSet of name, parameter and value
 * items. parse checks the BEGIN:VCARD line, clears the shared buffer and hands the rest to the
 * base parseLines. parseLines calls readProperty for each item, which turns a binary PHOTO into
 * bytes and drops the CHARSET and ENCODING parameters. toBytes writes the items back in order into
 * the same buffer, choosing per value between plain text and UTF-8 BASE64, and returns the buffer
 * as UTF-8 bytes. Because buffer is an instance field, one instance holds the text of one
 * conversion at a time.
 */
package com.tencent.transfer.services.dataprovider.dao.util;

import com.tencent.transfer.services.dataprovider.dao.sink.ContactData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.DataType;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.ByteCodec;
import com.tencent.wscl.crypto.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * Contact codec for BEGIN:VCARD blocks. Values that are not plain ASCII, or span lines, go as
 * UTF-8 BASE64; a PHOTO goes as ENCODING=B with its bytes in the item's data.
 */
public class VCard4Contact extends VCardCodec2 {

    @Override
    boolean readProperty(DataSet dataset, DataItem dataItem) {
        String params = dataItem.get(1);
        // A PHOTO whose parameters contain ENCODING=B has its text value decoded by ByteCodec into
        // the item's data. The text field is then emptied, so the picture is kept only as bytes.
        if (dataItem.get(0).equals("PHOTO") && params.toUpperCase().contains("ENCODING=B")) {
            dataItem.setData(ByteCodec.decode(dataItem.get(2)));
            dataItem.set(2, "");
        }
        // The transfer encoding is not part of the value's parameters.
        StringBuilder kept = new StringBuilder();
        for (String p : params.split(";")) {
            String upper = p.toUpperCase();
            // Empty segments from doubled or trailing semicolons are dropped too; for example
            // HOME;CHARSET=UTF-8;ENCODING=BASE64 becomes HOME.
            if (p.length() > 0 && !upper.startsWith("CHARSET=") && !upper.startsWith("ENCODING=")) {
                kept.append(kept.length() == 0 ? "" : ";").append(p);
            }
        }
        dataItem.set(1, kept.toString());
        // False, so parseLines still adds the changed item.
        return false;
    }

    @Override
    boolean writeProperty(DataItem item, StringBuilder b) {
        return false;
    }

    /**
     * Used with matches(), so the whole first line must be BEGIN:VCARD, in any letter case, with
     * nothing else on it.
     */
    private static final Pattern beginPattern = Pattern.compile("BEGIN:VCARD", Pattern.CASE_INSENSITIVE);

    /**
     * Printable ASCII only, and the empty string matches. A value with a tab, a line break or any
     * non-ASCII character fails it and is written as BASE64.
     */
    private static final Pattern plainPattern = Pattern.compile("[\\x20-\\x7e]*");

    @Override
    DataSet parse(String encodedData) throws IOException {
        // encodedData must not be empty, since BufferedReader rejects a buffer size of 0;
        // deserialize and decode return null before that case.
        BufferedReader in = new BufferedReader(new StringReader(encodedData), encodedData.length());
        String line = in.readLine();
        if (line == null || line.length() == 0 || !beginPattern.matcher(line).matches()) {
            return null;
        }
        DataSet result = new ContactData();
        buffer.delete(0, buffer.length());
        parseLines(line, in, result);
        in.close();
        return result;
    }

    @Override
    byte[] toBytes(DataSet dataset, boolean unNamePerson) {
        // A null dataset still clears the buffer, so no text from an earlier call is kept.
        if (dataset == null) {
            buffer.delete(0, buffer.length());
            return null;
        }
        if (dataset.getType() == DataType.VCARD) {
            buffer.delete(0, buffer.length());
            buffer.append("BEGIN:VCARD\r\n").append("VERSION:2.1\r\n");
            // reset rewinds the item cursor. moveNext runs before the null check, so a null item
            // is skipped without ending the loop.
            dataset.reset();
            while (!dataset.isAtEnd()) {
                DataItem item = dataset.getCurrentItem();
                dataset.moveNext();
                if (item == null) {
                    continue;
                }
                String name = item.get(0);
                // Parameters follow the name; for example name TEL with parameters HOME and value
                // 123 gives the line TEL;HOME:123.
                String head = item.get(1).length() == 0 ? name : name + ";" + item.get(1);
                String value = item.get(2);
                if (name.equals("PHOTO")) {
                    // A PHOTO without bytes is left out; its text value is never written.
                    if (item.getData() != null) {
                        buffer.append(head).append(";ENCODING=B:").append(ByteCodec.encode(item.getData())).append("\r\n");
                    }
                } else if (unNamePerson && (name.equals("N") || name.equals("FN"))) {
                    // 匿名时不输出姓名
                } else if (plainPattern.matcher(value).matches()) {
                    buffer.append(head).append(":").append(value).append("\r\n");
                } else {
                    // The extra CRLF closes the BASE64 value with an empty line.
                    buffer.append(head).append(";CHARSET=UTF-8;ENCODING=BASE64:").append(StringUtil.decryptUtf8(value))
                            .append("\r\n").append("\r\n");
                }
            }
            buffer.append("END:VCARD").append("\r\n");
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the catch and the null
            // return after it are reached only if that support is missing.
            return buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            PLog.error("VCard4Contact", "toBytes():" + e.toString());
        }
        return null;
    }
}
