/*
 * Converts calendar entries between vCard-style text and a CalendarData set. parse requires
 * BEGIN:VCALENDAR as the first line and hands the rest to the inherited parseLines. toBytes writes
 * a VCALENDAR set between BEGIN and END tags, one line per item. Both methods clear and reuse the
 * inherited buffer, so calls on one instance must not overlap.
 */
package com.tencent.transfer.services.dataprovider.dao.util;

import com.tencent.transfer.services.dataprovider.dao.sink.CalendarData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.DataType;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class VCard4Calendar extends VCardCodec2 {

	/**
	 * Always returns false; no calendar property gets special handling in this class.
	 */
	@Override
	boolean readProperty(DataSet dataset, DataItem dataItem) {
		return false;
	}

	@Override
	boolean writeProperty(DataItem item, StringBuilder b) {
		return false;
	}

    private static final Pattern beginPattern = Pattern.compile("BEGIN:VCALENDAR", Pattern.CASE_INSENSITIVE);

    @Override
    DataSet parse(String encodedData) throws IOException {
        DataSet result = null;
        BufferedReader in = new BufferedReader(new StringReader(encodedData), encodedData.length());
        // first line
        String line = in.readLine();
        // matches() needs the full line to equal BEGIN:VCALENDAR apart from case; otherwise null
        // is returned before any item is read.
        if (line == null || line.length() == 0 || !beginPattern.matcher(line).matches()) {
            return null;
        }
        result = new CalendarData();
        buffer.delete(0, buffer.length());
        parseLines(line, in, result);
        in.close();
        return result;
    }

	@Override
	byte[] toBytes(DataSet dataset, boolean unNamePerson) {
		// With a null dataset only the buffer is cleared, and null comes back.
		if (dataset == null) {
			buffer.delete(0, buffer.length());
		}
		else {
            if (dataset.getType() == DataType.VCALENDAR) {
                buffer.delete(0, buffer.length());
                buffer.append("BEGIN:VCALENDAR\r\n").append("VERSION:1.0\r\n");

                dataset.reset();
                while (!dataset.isAtEnd()) {
                    DataItem item = dataset.getCurrentItem();
                    if (item != null) {
                        String name = item.get(0);
                        // 标题 
                        if (name.equals("SUMMARY") 
                                // 位置 
                                || name.equals("LOCATION") 
                                // 会议描述 
                                || name.equals("DESCRIPTION")) {
                            // SUMMARY, LOCATION and DESCRIPTION are the only fields written with
                            // ENCODING=BASE64. Their stored value passes through
                            // StringUtil.decryptUtf8 and is followed by a blank line, which ends a
                            // BASE64 value in vCard 2.1. unNamePerson is not consulted anywhere in
                            // this method.
                            String value = item.get(2);
                            buffer.append(name).append(";ENCODING=BASE64")
                             .append(":")
                             .append(StringUtil.decryptUtf8(value))
                             .append("\r\n")
                             .append("\r\n");
                        }
                        else {
                            // Every other field is copied as NAME:value; for example, name STATUS
                            // with value 1 gives STATUS:1 plus CRLF.
                            buffer.append(name).append(":").append(item.get(2)).append("\r\n");
                        }
                    }
                    // 下一条数据 
                    dataset.moveNext();
                }

                // end Tag
                buffer.append("END:VCALENDAR").append("\r\n");
            }

            // getBytes with UTF-8 cannot fail on a standard Java runtime; the catch only logs and
            // falls through to return null.
            try {
                return buffer.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                PLog.error("VCard4Calendar", "composeBasicVcard():" + e.toString());
            }
		}
		return null;
	}
}
