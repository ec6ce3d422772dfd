/*
 * Converts bookmark records between vCard-style text and a BookmarkData set. parse checks for a
 * BEGIN:VBOOKMARK first line and passes the rest of the text to the inherited parseLines. toBytes
 * writes a VBOOKMARK set as NAME:value lines between BEGIN and END tags. Both methods use the
 * inherited buffer, so each empties it first, and calls on one instance must not overlap.
 */
package com.tencent.transfer.services.dataprovider.dao.util;

import com.tencent.transfer.services.dataprovider.dao.sink.BookmarkData;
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

public class VCard4Bookmark extends VCardCodec2 {

    private static final Pattern beginPattern = Pattern.compile("BEGIN:VBOOKMARK", Pattern.CASE_INSENSITIVE);

	@Override
	boolean readProperty(DataSet dataset, DataItem dataItem) {
		return false;
	}

	@Override
	boolean writeProperty(DataItem item, StringBuilder b) {
		return false;
	}

	@Override
	DataSet parse(String encodedData) throws IOException {
        DataSet result = null;
        BufferedReader in = new BufferedReader(new StringReader(encodedData), encodedData.length());
        // first line
        String line = in.readLine();
        // The whole first line must equal BEGIN:VBOOKMARK, ignoring case; any other first line,
        // even one with extra spaces, makes parse return null before any item is read.
        if (line == null || line.length() == 0 || !beginPattern.matcher(line).matches()) {
            return null;
        }
        result = new BookmarkData();
        // Emptied so that text left by an earlier call on this codec does not carry over.
        buffer.delete(0, buffer.length());
        parseLines(line, in, result);
        in.close();
        return result;
	}

	@Override
	byte[] toBytes(DataSet dataset, boolean unNamePerson) {
		// A null dataset only clears the buffer, and the method then returns null.
		if (dataset == null) {
			buffer.delete(0, buffer.length());
		}
		else {
			if (dataset.getType() == DataType.VBOOKMARK) {
			    buffer.delete(0, buffer.length());
			    buffer.append("BEGIN:VBOOKMARK\r\n")
			     .append("VERSION:1.0\r\n");

                // Rewinds the cursor so every item is written; moveNext also runs for null items,
                // so the loop always advances.
                dataset.reset();
                while (!dataset.isAtEnd()) {
                    DataItem item = dataset.getCurrentItem();
                    if (item != null) {
                        String name = item.get(0);
                        if (name.equals("N")) {
    	                    // 名字要加密 
    	                    if (!unNamePerson) {
                                String value = item.get(2);
                                // The value at index 2 goes through StringUtil.decryptUtf8 and
                                // gets an extra CRLF, leaving the blank line that ends a vCard 2.1
                                // BASE64 value; when unNamePerson is true the N line is left out
                                // completely.
                                buffer.append(name).append(";CHARSET=UTF-8;ENCODING=BASE64:")
                                 .append(StringUtil.decryptUtf8(value))
                                 .append("\r\n")
                                 .append("\r\n");
    	                    }
    	                }
    	                else {
                            buffer.append(name).append(":").append(item.get(2)).append("\r\n");
    	                }
                    }
                    // 下一条数据 
                    dataset.moveNext();
                }

                // end Tag
                buffer.append("END:VBOOKMARK").append("\r\n");
			}
			try {
                // UTF-8 is always supported by Java, so the catch is not expected to run; if it
                // did, null would be returned.
                return buffer.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                PLog.error("VCard4Bookmark", "composeBasicVcard():" + e.toString());
            }
		}
		return null;
	}
}
