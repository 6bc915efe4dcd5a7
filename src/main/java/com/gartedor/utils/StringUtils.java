/*
 * Static helpers that treat null, blank text and the literal word null as empty, and turn bytes
 * into chars one at a time.
 */
package com.gartedor.utils;

public class StringUtils {
    /**
     * 判断字段是否为空
     */
    public static boolean isEmpty(String s) {
        // Trims before comparing, so "  NULL " also counts as empty.
        return (s == null || "".equals(s.trim()) || "null".equals(s.trim().toLowerCase()));
    }
    /**
     * 将空值转化为空字符
     *
     * @param str 字符串
     * @return str
     */
    public static String replaceNULLToStr(Object str) {
        return (str == null || "null".equals("" + str)) ? "" : str.toString();
    }

    /**
     * 将字节数组转换成字符串
     */
    public static String bytesToString(byte[] encrytpByte) {
        String bytesToString = "";
        for(Byte bytes : encrytpByte){
            // Each byte is sign-extended before the char cast: 0x41 gives 'A', but 0x80 gives
            // U+FF80.
            bytesToString += (char)(int)bytes;
        }
        return bytesToString;
    }

}
