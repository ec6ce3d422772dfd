/*
 * Reads back records written by EntityFileWriter, where each record is a 4-byte length, a 4-byte
 * type code, then that many encrypted bytes. readEntities reads a batch of up to maximum records,
 * starting at the offset kept in the instance. It decrypts each record with EncryptTool's key,
 * decodes it through the VCardCodec2 chosen by setDataType, and tags the resulting DataSet with
 * its type code. Because offset persists between calls, repeated calls walk through the file batch
 * by batch. setDataType must be called first, and it resets offset to zero.
 */
package com.tencent.transfer.services.localdata;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.util.VCardCodec2;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.crypto.LengthPrefixCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class EntityFileReader
{
    private static String TAG = "LocalIEntityFileDataHelp";
    /**
     * Every call to readInt and decryptToString, in any instance, runs one at a time on this
     * single shared lock.
     */
    private static Object lock = new Object();
    private VCardCodec2 daoHelper;
    /**
     * Byte position in the file of the next unread record; it grows by length + 8 for each record
     * consumed.
     */
    private long offset = 0;

    public void setDataType(int dataType)
    {
        daoHelper = VCardCodec2.getInstance(DataTypeMapper.mapDataType(dataType));
        offset = 0;
    }

    /**
     * Returns up to maximum records, or an empty list at end of file, or null if anything throws.
     * A maximum of 0 or less never matches the counter, so such a call reads to the end of the
     * file.
     */
    public List readEntities(String path, String filename, int dataType, int maximum)
    {
        List list = new ArrayList();
        FileInputStream reader = null;
        try
        {
            File file = new File(path, filename);
            reader = new FileInputStream(file);
            long fileLength = file.length();
            {
                // Each call opens a fresh stream at byte 0, so skipping offset resumes where the
                // previous call stopped.
                reader.skip(offset);
                byte[] lens = new byte[4];
                // 读取byte长度
                if (reader.read(lens) == -1)
                {
                    return list;
                }
                // 读出length
                int length = readInt(lens);
                // 读取byte长度
                if (reader.read(lens) == -1)
                {
                    return list;
                }
                // 读出length
                int typeCode = readInt(lens);
                // 读取value值
                byte[] buffer = new byte[checkLength(length, fileLength - offset - 8)];
                int num = 0;
                while (reader.read(buffer, 0, length) != -1)
                {
                    // The offset counts the whole record, header included. For example, a 120-byte
                    // payload moves it 128 bytes, so the next call starts past this record.
                    offset += length + 8;
                    String vcard = decryptToString(buffer, EncryptTool.getKey());
                    DataSet item = null;
                    if (vcard != null)
                    {
                        item = daoHelper.decode(vcard);
                    }
                    if (item != null)
                    {
                        // The header's type code becomes the item's name, matching the writer,
                        // which took the type code from getName().
                        item.setName(String.valueOf(typeCode));
                        list.add(item);
                    }
                    num++;
                    // The record just read counts toward maximum even when it failed to decrypt or
                    // decode.
                    if (num == maximum)
                    {
                        break;
                    }
                    // 读取length 值
                    if (reader.read(lens) == -1)
                    {
                        break;
                    }
                    // 读出length
                    length = readInt(lens);
                    if (reader.read(lens) == -1)
                    {
                        break;
                    }
                    // 读出length
                    typeCode = readInt(lens);
                    buffer = new byte[checkLength(length, fileLength - offset - 8)];
                }

            }
        }
        catch (Throwable e)
        {
            PLog.error(TAG, "getAllEntityFromFile()" + e.toString());
            e.printStackTrace();
            list = null;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    // 校验记录长度不超过文件剩余字节数
    private static int checkLength(int length, long available) throws IOException
    {
        // Negative lengths are rejected as well; a header of -1 would otherwise fail when the
        // buffer is allocated.
        if (length < 0 || length > available)
        {
            throw new IOException("invalid record length: " + length);
        }
        return length;
    }

    // 把字节流转成int
    private static int readInt(byte[] data)
    {
        synchronized (lock)
        {
            return LengthPrefixCodec.bytesToInt(data);
        }
    }

    /**
     * 解密byte[]字节数组返回string字符串
     *
     * @param byteData 加密过的byte[]字节数组
     * @param key      加密的key
     * @return 解密后的字符串
     */
    public static String decryptToString(byte[] byteData, byte[] key)
    {
        synchronized (lock)
        {
            String returnStr = null;
            // A null key or null data gives null without calling the crypto helper.
            if (key == null || byteData == null)
            {
                return null;
            }
            byte[] source = null;
            source = EncryptTool.decryptWithKey(byteData, key);
            // If decryption yields null, the result stays null, and readEntities then skips that
            // record.
            if (source != null)
            {

                try
                {
                    returnStr = new String(source, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    PLog.error(TAG, "decryptBytesToString Bytes to string e = " + e.toString());
                }
            }
            return returnStr;
        }
    }
}
