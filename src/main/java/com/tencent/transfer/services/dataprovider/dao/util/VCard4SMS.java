/*
 * Converts SMS messages between vCard-style text beginning with BEGIN:VMESSAGE and an SmsData set.
 * parse checks the first line, and the inherited parseLines fills the set from the remaining
 * lines. readProperty keeps a FOLDER:MYFOLDERS item in the inherited folderItem field until a
 * later PDU item decides the real folder. toBytes writes a VMESSAGE set back as NAME:value lines,
 * with the message body encoded separately.
 */
package com.tencent.transfer.services.dataprovider.dao.util;

import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.DataType;
import com.tencent.transfer.services.dataprovider.dao.sink.SmsData;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class VCard4SMS extends VCardCodec2 {

    @Override
    boolean readProperty(DataSet dataset, DataItem dataItem) {
		// Only SmsData sets get folder handling; for any other set, every item returns false.
		if (dataset instanceof SmsData) {
			String field = dataItem.get(0);
			if (field.equals("FOLDER")) 
			{
				String foldVar = dataItem.get(2);
				
				// Only a MYFOLDERS value is held back and answered with true; any other FOLDER
				// value falls through to return false.
				if (foldVar.equalsIgnoreCase("MYFOLDERS")) {
					// 暂存文件夹项，由后面的PDU字段决定实际文件夹
					this.folderItem = dataItem;
					return true;
				}
			}
			else if (field.equals("PDU")){
				// A PDU with no pending folder item adds nothing, so FOLDER must come before PDU
				// in the input. The stash is cleared here, so one FOLDER serves only one PDU.
				if (folderItem != null) {
					DataItem item = new DataItem();
					item.set(0, "FOLDER");
					item.set(1, folderItem.get(1));
					
					folderItem = null;
					
					String pdu = dataItem.get(2);
					// Example: FOLDER:MYFOLDERS followed by PDU:2 adds a FOLDER item with value
					// SENT, while PDU 0 or any other value gives INBOX; index 1 is copied from the
					// stashed item.
					if (pdu.equals("2")) {
						item.set(2, "SENT");
					}
					else if (pdu.equals("0")) {
						item.set(2, "INBOX");
					}
					else {
						item.set(2, "INBOX");
					}
					dataset.addItem(item);
				}
			}
		}
        return false;
    }

    @Override
    boolean writeProperty(DataItem item, StringBuilder b) {
        return false;
    }

    private static final Pattern beginPattern = Pattern.compile("BEGIN:VMESSAGE", Pattern.CASE_INSENSITIVE);

    @Override
    DataSet parse(String encodedData) throws IOException {
        DataSet result = null;
        BufferedReader in = new BufferedReader(new StringReader(encodedData), encodedData.length());
        // first line
        String line = in.readLine();
        // The first line must equal BEGIN:VMESSAGE ignoring case, or null is returned.
        if (line == null || line.length() == 0 || !beginPattern.matcher(line).matches()) {
            return null;
        }
        result = new SmsData();
        buffer.delete(0, buffer.length());
        parseLines(line, in, result);
        in.close();
        return result;
    }

    @Override
    byte[] toBytes(DataSet dataset, boolean unNamePerson) {
        if (dataset == null) {
            buffer.delete(0, buffer.length());
        } else {
            if (dataset.getType() == DataType.VMESSAGE) {
                buffer.delete(0, buffer.length());
                buffer.append("BEGIN:VMESSAGE\r\n").append("VERSION:1.0\r\n");

                dataset.reset();
                while (!dataset.isAtEnd()) {
                    DataItem item = dataset.getCurrentItem();
                    if (item != null) {
                        String name = item.get(0);
                        // The message body is written as a BASE64 line from decryptUtf8 on the
                        // stored value, plus the blank line that closes a vCard 2.1 BASE64 value.
                        if (name.equals("INFORMATION")) {
                            // 信息内容要加密
                            String value = item.get(2);
                            buffer.append(name).append(";ENCODING=BASE64")
                             .append(":")
                             .append(StringUtil.decryptUtf8(value))
                             .append("\r\n")
                             .append("\r\n");
                        }
                        else if (name.equals("SENDNAME")) {
                            // 匿名时不输出发送人名
                            if (!unNamePerson) {
                                buffer.append(name).append(":").append(item.get(2)).append("\r\n");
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
                buffer.append("END:VMESSAGE").append("\r\n");
            }

            try {
                // UTF-8 is a required Java charset, so the catch should not run; if it did, null
                // would be returned.
                return buffer.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                PLog.error("VCard4SMS", "composeBasicVcard():" + e.toString());
            }
        }
        return null;
    }
}
