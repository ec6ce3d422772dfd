/*
 * Encodes DataSet records with VCardCodec2 and appends them, encrypted, to a file in the layout
 * EntityFileReader reads back. Each record is a 4-byte encrypted length, a 4-byte type code, then
 * the encrypted bytes. saveEntities maps the data type, converts the list to payloads, then writes
 * them. It reports success whenever the write step did not return -1.
 */
package com.tencent.transfer.services.localdata;

import android.text.TextUtils;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.util.VCardCodec2;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.crypto.LengthPrefixCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class EntityFileWriter
{
    /**
     * Returns false for a null or empty list. The caller's list ends up empty, because toPayloads
     * removes each element it converts.
     */
    public static boolean saveEntities(List source, int dataType, String path, String filename)
    {
        if (source == null || source.size() == 0)
        {
            return false;
        }
        int utilType = DataTypeMapper.mapDataType(dataType);
        LinkedList buffer = toPayloads(source, utilType);
        return writePayloads(buffer, utilType, path, filename) != -1;
    }

    /**
     * Consumes the list from its head: each pass encodes element 0 and then removes it. Afterwards
     * the list is empty and the payloads keep the original order.
     */
    protected static final LinkedList toPayloads(List list, int dataType)
    {
        if (list == null || list.size() == 0)
        {
            return null;
        }
        VCardCodec2 helper = VCardCodec2.getInstance(dataType);
        int size = list.size();
        LinkedList reuslt = new LinkedList();
        for (int i = 0; i < size; i++)
        {
            // 获取value值
            EntityPayload payload = new EntityPayload();

            // The DataSet's name becomes the type code written in the record header.
            payload.typeCode = ((DataSet) list.get(0)).getName();
            payload.data = helper.encode((DataSet) list.get(0));

            reuslt.add(payload);
            list.remove(0);
        }
        return reuslt;
    }

    // 内部实现了加密功能
    private static int writePayloads(LinkedList buf, int dataType, String path, String name)
    {
        if (buf == null || buf.size() == 0)
        {
            return -1;
        }
        FileOutputStream writer = null;
        int writeNum = 0;
        try
        {
            File folder = new File(path);
            if (!folder.exists())
            {
                folder.mkdirs();
            }
            // The file is opened in append mode, so calls with the same name add records after the
            // existing ones rather than replacing the file.
            writer = new FileOutputStream(path + "/" + name, true);
            // 写数据
            int len = buf.size();
            for (int i = 0; i < len; i++)
            {
                // poll takes from the head, so records are written in list order.
                EntityPayload payload = (EntityPayload) buf.poll();
                if (payload == null)
                {
                    continue;
                }
                // 加密
                byte[] buffer = EncryptTool.encryptWithKey(payload.data, EncryptTool.getKey());
                // A record that fails to encrypt is skipped and not counted.
                if (buffer != null)
                {
                    // 一直追加写
                    writer.write(LengthPrefixCodec.intToBytes(buffer.length));

                    // An empty name is written as -1. A non-numeric name makes Integer.valueOf
                    // throw, which is caught below; the call then returns -1, while records
                    // appended before it stay in the file.
                    if (TextUtils.isEmpty(payload.typeCode))
                    {
                        writer.write(LengthPrefixCodec.intToBytes(-1));
                    }
                    else
                    {
                        writer.write(LengthPrefixCodec.intToBytes(Integer.valueOf(payload.typeCode)));
                    }
                    // 写入加密后数据
                    writer.write(buffer);
                    writeNum++;
                }
            }
            // The count can be 0 if every encryption returned null, and saveEntities still treats
            // that as success.
            return writeNum;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {

            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }
}
