/*
 * Static helpers on file paths: reading a byte range, appending bytes, deleting trees, and
 * splitting path strings into name, extension and parent parts. The string helpers work on the
 * text alone with lastIndexOf on "." or File.separator and never touch the disk. The size and time
 * helpers return 0 for anything that is not an existing regular file. I/O failures in reading and
 * appending come back as an empty array or false rather than as exceptions.
 */
package com.tencent.transfer.services.dataprovider.media.dao;

import android.os.Environment;

import com.tencent.wscl.common.PLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public FileUtil() {
    }

    public static boolean isSdCardMounted() {
        // Only the fully mounted state counts; read-only media gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * @param path 文件路径
     * @param offset 开始偏移
     * @param size 读取字节数大小
     * @return 字节数据
     */
    public static byte[] readFileBytes(String path, long offset, int size) {
        new File(path).length();
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            // The array always has length size, because the counts from skip and read are not
            // used. Any part the read did not fill stays zero: size 8 at offset 0 of a 5-byte file
            // gives the 5 file bytes, then 3 zeros.
            inputStream.skip(offset);
            byte bytes[] = new byte[size];
            inputStream.read(bytes, 0, size);
            return bytes;
        } catch (Exception e) {
            // 读取失败时返回空数组
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    PLog.error("FileUtil", e.toString());
                    e.printStackTrace();
                }
            }
        }
        // A missing file, a negative size or any other exception ends up returning an empty array.
        return new byte[0];
    }

    /**
     * 该文件是否存在
     * 
     * @param path 文件路径
     * @return 文件是否存在
     */
    public static boolean fileExists(String path) {
        File newPath = new File(path);
        // A directory gives false even though it exists.
        return newPath.isFile() && newPath.exists();
    }

    /**
     * 删除目录或文件
     * 
     * @param paths 要删除的目录或文件
     * @return 最后一项是否删除成功
     */
    public static boolean deleteFiles(String[] paths) {
        boolean sucess = true;
        // An empty array returns true, and each result overwrites the one before, so earlier
        // failures are lost.
        for (String path : paths) {
            sucess = deleteRecursively(path);
        }
        return sucess;
    }

    /**
     * 删除目录或文件
     * 
     * @param path 要删除的目录或文件
     * @return 是否删除成功
     */
    public static boolean deleteRecursively(String path) {
        File newPath = new File(path);
        boolean result = true;

        // A missing path takes this branch too, and File.delete returns false for it.
        if (!newPath.isDirectory()) {
            result = newPath.delete();
        } else if (newPath.isDirectory()) {
            // Children are deleted depth first and their results discarded. The directory's own
            // delete then fails if anything inside remained, so the result still shows an
            // incomplete delete.
            String[] files = newPath.list();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(path + File.separator + files[i]);
            }
            result = newPath.delete();
        }

        return result;
    }

    /**
     * 移除文件扩展名
     * 
     * @return 移除扩展名的文件名
     */
    public static String removeExtension(String path) {
        // The last dot anywhere in the path is used, even one in a directory name: "/a.b/c" gives
        // "/a", and ".bashrc" gives "".
        int lastIndex = path.lastIndexOf(".");
        if (lastIndex != -1) {
            return path.substring(0, lastIndex);
        } else {
            return path;
        }
    }

    /**
     * 获取扩展名
     * 
     * @param path 文件路径
     * @return 文件的扩展名，没有扩展名返回原路径
     */
    public static String getExtension(String path) {
        String retString;
        // "/sd/x.tar.gz" gives "gz"; as in removeExtension, a dot in a directory name is taken
        // too.
        int lastIndex = path.lastIndexOf(".");
        if (lastIndex != -1) {
            retString = path.substring(lastIndex + 1);
        } else {
            retString = path;
        }
        return retString;
    }

    /**
     * 获取文件名(含扩展名)
     * 
     * @param path 文件路径
     * @return 文件名
     */
    public static String getFileName(String path) {
        // With no separator, lastIndexOf gives -1 and the whole string is returned; a trailing
        // separator gives "".
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    /**
     * 获取文件大小
     * 
     * @param path 文件路径
     * @return 文件大小，若文件不存在或为文件夹返回0
     */
    public static long getFileSize(String path) {
        File newPath = new File(path);
        if (newPath.isFile() && newPath.exists()) {
            return newPath.length();
        } else {
            return 0;
        }
    }

    /**
     * 获取最后修改时间
     * 
     * @param path 文件路径
     * @return 文件修改时间的时间戳
     */
    public static long getLastModified(String path) {
        File newPath = new File(path);
        if (newPath.isFile() && newPath.exists()) {
            return newPath.lastModified();
        } else {
            return 0;
        }
    }

    /**
     * 获取父目录路径
     * 
     * @param path 文件路径
     * @return 父目录路径
     */
    public static String getParentPath(String path) {
        int lastIndex = path.lastIndexOf(File.separator);
        // The trailing separator is kept: "/a/b.txt" gives "/a/". A separator only at index 0, as
        // in "/b.txt", or no separator at all gives "".
        if (lastIndex > 0) {
            return path.substring(0, lastIndex + 1);
        } else {
            return "";
        }
    }

    /**
     * 获取最后一级目录名
     * 
     * @param path 文件路径
     * @return 最后一级目录名
     */
    public static String getLastDirName(String path) {
        int lastIndex = path.lastIndexOf(File.separator);
        // A trailing separator is dropped first, so "/a/b/" and "/a/b" both give "b". A path with
        // no separator, such as "b", gives "" because the start index ends up 0.
        if (lastIndex == path.length() - 1) {
            path = path.substring(0, path.length() - 1);
            lastIndex = path.lastIndexOf(File.separator) + 1;
        } else {
            lastIndex = lastIndex + 1;
        }
        if (lastIndex > 0) {
            return path.substring(lastIndex);
        } else {
            return "";
        }
    }

    /**
     * 向文件追加字节数据
     * 
     * @param filePath 文件路径
     * @param offset 偏移(未使用)
     * @param length 追加的字节长度
     * @param data 数据
     * @return 是否追加成功
     */
    public static boolean appendToFile(String filePath, long offset, int length, byte[] data) {
        boolean result = false;

        File file = new File(filePath);

        File parent = file.getParentFile();
        // A path with no parent part, such as a bare file name, skips everything and returns false
        // without writing.
        if (parent != null) {
            if (!parent.exists()) {
                boolean success = parent.mkdirs();
                if (!success) {
                    result = false;
                    PLog.error("FileUtil", "isDirCreateSuccess fail");
                    return result;
                }
            }

            if (!file.exists()) {
                try {
                    // createNewFile also returns false if the file appeared after the exists
                    // check, and that case returns false as well.
                    boolean isFileCreateSuccess = file.createNewFile();
                    if (!isFileCreateSuccess) {
                        return false;
                    }
                } catch (IOException e) {
                    result = false;
                    PLog.error("FileUtil", "isFileCreateSuccess fail");
                    return result;
                }
            }

            OutputStream outputStream = null;
            try {
                // Append mode writes after the current end of the file whatever offset says, and
                // only data[0..length) is written.
                outputStream = new FileOutputStream(file, true);
                outputStream.write(data, 0, length);
                result = true;
            } catch (FileNotFoundException e) {
                result = false;
            } catch (IOException e) {
                result = false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        PLog.error("FileUtil", "outputStream close error" + e.getMessage());
                    }
                }
            }
        }

        return result;
    }

}
