/*
 * String helpers for a backslash escape syntax. split cuts a string at a separator while reading
 * \X sequences for allowed characters, and escape writes those sequences. isEmpty trims before it
 * checks, and decryptUtf8 passes UTF-8 bytes through ByteCodec.encodeBytes and back into a string.
 */
package com.tencent.wscl.crypto;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种常用的字串处理
 * 
 */
public class StringUtil {
    /**
     * 把字符串按给定的分隔符（分隔符可以是一字符或一数字）分隔, 通过转义可以表示分隔字符或非分隔字符
     * <pre>
     * StringUtil.split(null, new char[]{';'}, ';')     -> null
     * StringUtil.split("ab;cd", new char[0], ';')      -> ['ab', 'cd']
     * StringUtil.split("a\\nb", new char[]{'n'}, ';')  -> ['a\nb']
     * </pre>
     * 
     * @param anExpression 表达式
     * @param anEscape [], 只有这一些字符允许以\X的方式出现
     * @param aSplitter 分隔符
     * @return 分隔的字符串的数据, 如果anExpression是null, 返回null
     */
    public static List split(String anExpression, char[] anEscape, char aSplitter) {
        List aResult = null;
        if (anExpression != null) {
            int nLen = anExpression.length();
            aResult = new ArrayList();
            StringBuilder aBuf = new StringBuilder();
            for (int i = 0; i < nLen; i++) {
                char ch = anExpression.charAt(i);
                // When a backslash is followed by an allowed character, that character goes into
                // the field even if it is the splitter, and both characters are consumed. For
                // example, "a\;b" with ';' allowed stays one field, "a;b".
                if (ch == '\\') {
                    if (i + 1 < nLen) {
                        char chNext = anExpression.charAt(i + 1);
                        // When the next character is not in anEscape, nothing is appended and i is
                        // not advanced. The backslash is dropped, and the next character is
                        // handled normally, so "a\b" with no escapes gives "ab".
                        for (int j = 0; anEscape != null && j < anEscape.length; j++) {
                            if (chNext == anEscape[j]) {
                                if (chNext == 'r') {
                                    chNext = '\r'; // 回车
                                }
                                else if (chNext == 'n') {
                                    chNext = '\n'; // 换行
                                }
                                aBuf.append(chNext);
                                i++;
                                break;
                            }
                        }
                    }
                    else {
                        // A backslash as the last character has nothing after it, so it is kept as
                        // is.
                        aBuf.append(ch);
                    }
                }
                else {
                    // Each splitter ends a field, so empty fields are kept. For example, ";a;"
                    // gives "", "a" and "".
                    if (ch == aSplitter) {
                        //StringBuilder 改为字符串
                        aResult.add(aBuf.toString());
                        aBuf.delete(0, aBuf.length());
                    }
                    else {
                        aBuf.append(ch);
                    }
                }
            }
            // The last field is always added, so an empty string yields a list holding one empty
            // string.
            aResult.add(aBuf.toString()); //StringBuilder 改为字符串
        }
        return aResult;
    }

    /**
     * 对anExpression中在anEscape数组中的字符进项转移
     * 
     * @param anExpression 要转移的表达式
     * @param anEscape 转移的额外字符列表
     * @return 转移字符
     */
    public static String escape(String anExpression, char[] anEscape) {
        StringBuilder aBuilder = new StringBuilder();
        if (anExpression != null) {
            for (int i = 0; i < anExpression.length(); i++) {
                char ch = anExpression.charAt(i);
                // Each matching entry in anEscape adds a prefix, so a character listed twice gets
                // two backslashes. A backslash itself is escaped only if '\\' is in anEscape.
                for (int j = 0; anEscape != null && j < anEscape.length; j++) {
                    if (ch == anEscape[j]) {
                        if (ch == '\r') {
                            aBuilder.append('\\').append('r');
                        }
                        else if (ch == '\n') {
                            aBuilder.append('\\').append('n');
                        }
                        else {
                            aBuilder.append('\\');
                        }
                    }
                }
                // Raw CR and LF are never copied. They appear only as \r or \n when listed in
                // anEscape, and otherwise they are dropped, so escape("a\nb", new char[0]) gives
                // "ab".
                if ((ch == '\r') || (ch == '\n')) {
                    continue;
                }
                aBuilder.append(ch);
            }
        }
        return aBuilder.toString();
    }

    /**
     * 处理可能为空的字符串
     * 
     * @param aContent, String to be check
     * @return Result of the test
     */
    public static boolean isEmpty(String aContent) {
        // Only-whitespace strings count as empty, because trim removes leading and trailing
        // characters up to the space character.
        return ((aContent == null) || "".equals(aContent.trim()));
    }

    
    public static String decryptUtf8(String text) {
        String s = null;
        if (text != null) {
            try {
                // Any failure, including a null from ByteCodec.encodeBytes, returns null. Throwables
                // are swallowed.
                byte[] byteTemp = ByteCodec.encodeBytes(text.getBytes("UTF-8"));
                if (byteTemp != null) {
                    s = new String(byteTemp, "UTF-8");
                }
            } catch (Throwable e) {
            }
        }
        return s;
    }
}
