package com.tencent.transfer.services.dataprovider.dao.util;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataSerializer;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.tool.ClassNameTable;
import com.tencent.transfer.tool.VCardClassIndex;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.ByteCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base of the per-type text codecs (VCard4Contact, VCard4SMS, VCard4CallLog, VCard4Bookmark,
 * VCard4Calendar). A record is a BEGIN:X ... END:X block of NAME[;PARAMS]:VALUE lines; each line
 * becomes a DataItem with the name in field 0, the parameters in field 1 and the value in field
 * 2. A BASE64 value runs to the next empty line and is decoded back to UTF-8 text.
 */
public abstract class VCardCodec2 implements DataSerializer {

    /** Output of toBytes; parse clears it before reading. */
    protected StringBuilder buffer = new StringBuilder();

    /** A MYFOLDERS folder held by VCard4SMS until the PDU line that decides it. */
    protected DataItem folderItem = null;

    /** Lets a subclass take a parsed item; true means it is consumed and not added. */
    abstract boolean readProperty(DataSet dataset, DataItem dataItem);

    abstract boolean writeProperty(DataItem item, StringBuilder b);

    abstract DataSet parse(String encodedData) throws IOException;

    abstract byte[] toBytes(DataSet dataset, boolean unNamePerson);

    /**
     * The codec for a data type: 0 contact, 2 sms, 4 call log, 5 bookmark, 6 calendar. Null for
     * any other type.
     */
    public static VCardCodec2 create(int type) {
        VCardClassIndex index;
        switch (type) {
            case 0:
                index = VCardClassIndex.E_CLASS_INDEX_VCARD4CONTACT;
                break;
            case 2:
                index = VCardClassIndex.E_CLASS_INDEX_VCARD4SMS;
                break;
            case 4:
                index = VCardClassIndex.E_CLASS_INDEX_VCARD4CALLLOG;
                break;
            case 5:
                index = VCardClassIndex.E_CLASS_INDEX_VCARD4BOOKMARK;
                break;
            case 6:
                index = VCardClassIndex.E_CLASS_INDEX_VCARD4CALENDAR;
                break;
            default:
                return null;
        }
        String className = ClassNameTable.getVCardClassName(index.getIndex());
        try {
            return (VCardCodec2) Class.forName(className).newInstance();
        } catch (Exception e) {
            PLog.error("VCardCodec2", "create " + className + " e=" + e.toString());
            return null;
        }
    }

    public static VCardCodec2 getInstance(int type) {
        return create(type);
    }

    @Override
    public byte[] serialize(DataSet data) {
        return toBytes(data, false);
    }

    @Override
    public DataSet deserialize(byte[] content) throws IOException {
        if (content == null || content.length == 0) {
            return null;
        }
        return parse(new String(content, "UTF-8"));
    }

    public byte[] encode(DataSet data) {
        return serialize(data);
    }

    public DataSet decode(String encodedData) throws IOException {
        if (encodedData == null || encodedData.length() == 0) {
            return null;
        }
        return parse(encodedData);
    }

    /**
     * Reads the lines after first (the BEGIN line) up to its END line into dataset. VERSION and
     * nested BEGIN/END lines carry no data and are skipped; a line starting with a blank
     * continues the one before.
     */
    void parseLines(String first, BufferedReader in, DataSet dataset) throws IOException {
        String endTag = "END:" + first.substring(first.indexOf(':') + 1).trim();
        String pending = in.readLine();
        while (pending != null) {
            String line = pending;
            pending = in.readLine();
            while (pending != null && pending.length() > 0
                    && (pending.charAt(0) == ' ' || pending.charAt(0) == '\t')) {
                line += pending.substring(1);
                pending = in.readLine();
            }
            if (line.length() == 0) {
                continue;
            }
            if (line.equalsIgnoreCase(endTag)) {
                break;
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String head = line.substring(0, colon);
            String value = line.substring(colon + 1);
            String name = head;
            String params = "";
            int semi = head.indexOf(';');
            if (semi >= 0) {
                name = head.substring(0, semi);
                params = head.substring(semi + 1);
            }
            String upper = name.toUpperCase();
            if (upper.equals("BEGIN") || upper.equals("END") || upper.equals("VERSION")) {
                continue;
            }
            if (params.toUpperCase().contains("ENCODING=BASE64")) {
                StringBuilder b64 = new StringBuilder(value);
                while (pending != null && pending.length() > 0) {
                    b64.append(pending.trim());
                    pending = in.readLine();
                }
                value = decodeBase64(b64.toString());
            }
            DataItem item = new DataItem();
            item.set(0, name);
            item.set(1, params);
            item.set(2, value);
            if (!readProperty(dataset, item)) {
                dataset.addItem(item);
            }
        }
    }

    private static String decodeBase64(String text) throws UnsupportedEncodingException {
        byte[] bytes = ByteCodec.decode(text);
        return bytes == null ? text : new String(bytes, "UTF-8");
    }
}
