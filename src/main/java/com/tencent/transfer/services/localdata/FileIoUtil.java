/*
 * Stores data in a file named by a directory path and a file name joined with "/". It can store a
 * string map as tab-separated UTF-8 lines, or raw bytes. writeMap overwrites the file and
 * writeBytes appends to it, while readMap and readBytes read those files back. Each method catches
 * its own exceptions, prints the stack trace and returns false or null instead of throwing. Each
 * method closes its stream in a finally block.
 */
package com.tencent.transfer.services.localdata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FileIoUtil {

    /**
     * Creates any missing directories, then writes all entries as one UTF-8 byte array with a key,
     * a tab, the value and a newline per entry. It returns true only once that write has finished.
     * A key or value that holds a tab or a newline will not read back as the same pair.
     */
    public static boolean writeMap(Map map, String pathDir, String fileName) {
        boolean writeSucc = false;
        FileOutputStream fos = null;

        try {
            File dir = new File(pathDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Append is false, so the file afterwards holds only this map.
            fos = new FileOutputStream(pathDir + "/" + fileName, false);
            Set<Map.Entry<String, String>> entries = map.entrySet();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : entries) {
                sb.append(entry.getKey() + "\t" + entry.getValue() + "\n");
            }
            // UTF-8 matches the charset readMap decodes with.
            fos.write(sb.toString().getBytes("UTF-8"));
            writeSucc = true;
        } catch (Exception e) {
            writeSucc = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return writeSucc;
    }

    /**
     * Returns an empty map for an empty file, and null when the directory is missing or any
     * exception occurs. For a repeated key, the later line wins.
     */
    public static Map readMap(String pathDir, String fileName) {
        Map map = new HashMap();

        InputStreamReader isReader = null;
        BufferedReader bufferReader = null;

        try {
            File dir = new File(pathDir);
            // Only the directory is checked here. A missing file throws FileNotFoundException in
            // the try, and the catch turns it into null.
            if (!dir.exists()) {
                return null;
            }
            isReader = new InputStreamReader(new FileInputStream(new File(pathDir + "/" + fileName)), "UTF-8");
            bufferReader = new BufferedReader(isReader);

            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                String[] temp = line.split("\t");
                // Only lines with exactly two fields are kept: "a\tb" gives a=b. "a\tb\tc" has
                // three fields and is dropped. "a\t" becomes one field because split removes
                // trailing empty strings, so it is dropped too.
                if (temp != null && temp.length == 2) {
                    map.put(temp[0], temp[1]);
                }
            }
        } catch (Exception e) {
            map = null;
            e.printStackTrace();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isReader != null) {
                try {
                    isReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;

    }

    /**
     * Starts as true and turns false only in the catch. An empty array still counts as a success.
     */
    public static boolean writeBytes(byte[] data, String pathDir, String fileName) {
        boolean writeSucc = true;
        FileOutputStream fos = null;
        try {
            File dir = new File(pathDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Append mode, so each call adds to the end of any earlier content.
            fos = new FileOutputStream(pathDir + "/" + fileName, true);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            writeSucc = false;
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return writeSucc;
    }

    /**
     * Returns null if the file does not exist or on any exception. Otherwise it makes a buffer
     * sized from the file length and fills it with one read call.
     */
    public static byte[] readBytes(String pathDir, String fileName) {
        byte[] data = null;
        FileInputStream fis = null;
        try {
            File file = new File(pathDir + "/" + fileName);
            if (!file.exists()) {
                return null;
            }
            data = new byte[(int)file.length()];
            fis = new FileInputStream(file);
            fis.read(data);
        } catch (Exception e) {

            data = null;
            e.printStackTrace();
        } finally {
            if (fis != null) {

                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;

    }
}
