/*
 * Converts call-log records between vCard-style text and a CallLogData set, using the tag
 * VCALLLOG. parse accepts the text only when its first line matches the begin tag, and then lets
 * the inherited parseLines fill the set. toBytes rebuilds the text from a VCALLLOG set. Both
 * methods share the inherited buffer, which is why each clears it before writing.
 */
package com.tencent.transfer.services.dataprovider.dao.util;

import com.tencent.transfer.services.dataprovider.dao.sink.CallLogData;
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

public class VCard4CallLog extends VCardCodec2 {

	@Override
	boolean readProperty(DataSet dataset, DataItem dataItem) {
		
		return false;
	}

	@Override
	boolean writeProperty(DataItem item, StringBuilder b) {
		return false;
	}

    private static final Pattern beginPattern = Pattern.compile("BEGIN:VCALLLOG", Pattern.CASE_INSENSITIVE);

    @Override
    DataSet parse(String encodedData) throws IOException {
        DataSet result = null;
        BufferedReader in = new BufferedReader(new StringReader(encodedData), encodedData.length());
        // first line
        String line = in.readLine();
        // A null, empty or non-matching first line returns null. The comparison ignores case but
        // covers the whole line, so BEGIN:VCALLLOG followed by a space fails.
        if (line == null || line.length() == 0 || !beginPattern.matcher(line).matches()) {
            return null;
        }
        result = new CallLogData();
        buffer.delete(0, buffer.length());
        parseLines(line, in, result);
        in.close();
        return result;
    }

	@Override
	byte[] toBytes(DataSet dataset, boolean unNamePerson) {
		if (dataset == null) {
			buffer.delete(0, buffer.length());
		}
		else {
			if (dataset.getType() == DataType.VCALLLOG) {
			    buffer.delete(0, buffer.length());
			    // Every record starts with the begin tag and VERSION:1.0, each on its own
			    // CRLF-terminated line.
			    buffer.append("BEGIN:VCALLLOG").append("\r\n").append("VERSION:1.0").append("\r\n");
				
				dataset.reset();
				while (!dataset.isAtEnd()) {
				    DataItem item = dataset.getCurrentItem();
				    if (item != null) {
                        String name = item.get(0);
                        // The N field is written only when unNamePerson is false, as a UTF-8
                        // BASE64 line built from decryptUtf8 on the stored value, followed by a
                        // blank line; all other fields go out as NAME:value.
                        if (name.equals("N")) {
    	                    // 名字要加密 
    	                    if (!unNamePerson) {
                                String value = item.get(2);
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
				buffer.append("END:VCALLLOG").append("\r\n");
			}
			
            try {
                // The UTF-8 charset always exists in Java, so this catch is not expected to run;
                // if it did, null would be returned.
                return buffer.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                PLog.error("VCard4CallLog", "composeBasicVcard():" + e.toString());
            }
		}
		return null;
	}
}
