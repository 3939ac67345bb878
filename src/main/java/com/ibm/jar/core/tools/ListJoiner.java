/*
 * Joins list elements into pipe-delimited text, with one line per nested list.
 */
package com.ibm.jar.core.tools;

import java.util.Iterator;
import java.util.List;

/**
 * <p>Description:分隔字符串转化工具类 </p>
 */
public class ListJoiner {
	
    /**
     * 字符串列表参数转化为字符串
     * @param retData 字符串列表参数
     * @return 分隔字符串转化
     */
    public static String joinNestedLists(List retData) {
        // An empty list yields an empty string.
        String retDatas = "";

        for (Iterator i = retData.iterator(); i.hasNext();) {
            // Each row ends with a newline, the last one included.
            retDatas += joinWithPipe((List) i.next()) + "\n";
        }

        return retDatas;
    }
    
    /**
     * 字符串列表参数转化为字符串
     * @param oneRow 字符串列表参数
     * @return 分隔字符串转化
     */
    public static String joinWithPipe(List oneRow) {
        String retrow = "";

        for (Iterator i = oneRow.iterator(); i.hasNext();) {
            // Every element, the last included, is followed by a pipe, so [a, b] gives "a|b|".
            retrow += i.next() + "|";
        }

        return retrow;
    }

    private static String dropLastChar(String str) {
        return str.substring(0, str.length() - 1);
    }

}
