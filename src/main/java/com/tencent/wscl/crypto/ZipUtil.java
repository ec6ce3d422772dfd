/*
 * Compresses and decompresses byte arrays with zlib's Deflater and Inflater. Output is read in
 * 1024-byte chunks into a ByteArrayOutputStream sized to the input length. Both methods release
 * the native stream with end() in finally and return whatever was written, so unZip returns
 * partial output after a logged format error. zip uses the highest compression level.
 */
package com.tencent.wscl.crypto;

import com.tencent.wscl.common.PLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZipUtil {
    /**
     * 解压缩
     * 
     * @param data
     * @return byte[]
     */
    public static byte[] unZip(byte[] data) {
        Inflater decompresser = new Inflater();
        decompresser.setInput(data);
        // A null data array throws NullPointerException at setInput before this line.
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        try {
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // inflate returns 0 when input runs out or a preset dictionary is needed. Without
                // this break, truncated data would loop forever, because finished() never turns
                // true.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                o.write(buf, 0, i);
            }
            o.close();
        } catch (IOException e) {
            PLog.error("ZipUtil", "unZip Byte[] " + e.getMessage());
        } catch (DataFormatException e) {
            PLog.error("ZipUtil", "unZip Byte[] " + e.getMessage());
        } finally {
            // end frees the native zlib memory, and the Inflater cannot be used after this.
            decompresser.end();
        }
        return o.toByteArray();
    }

    /**
     * 压缩
     * 
     * @param data
     * @return byte[]
     */
    public static byte[] zip(byte[] data) {
        Deflater compresser = new Deflater();
        compresser.setLevel(Deflater.BEST_COMPRESSION);
        compresser.setInput(data);
        // finish marks the input as complete so the stream end is written and finished() can
        // become true. Without it, the loop would never end.
        compresser.finish();
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                o.write(buf, 0, i);
            }
            o.close();
        } catch (Exception e) {
            PLog.error("ZipUtil", "zip Byte[] " + e.getMessage());
        } finally {
            compresser.end();
        }
        return o.toByteArray();
    }
}
