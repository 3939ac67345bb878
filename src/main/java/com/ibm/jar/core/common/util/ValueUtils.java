/*
 * Reduces any value to one string: null and empty arrays or lists give an empty string, arrays and
 * lists yield only their first element, byte arrays are decoded with the platform default charset,
 * and a VirtualTable is named by a fixed label instead of its content.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.table.VirtualTable;

import java.util.List;

/**
 * 值处理工具类
 * 
 * 
 */
public class ValueUtils
{
    /**
     * 将值转换为字符串
     * 
     * @param o 待转换的Object
     * @return 转换后的字符串
     */
    public static String asString(Object o)
    {
        String result = "";
        if (o == null)
        {
            return result;
        }
        else if (o instanceof String)
        {
            result = (String) o;
        }
        else if (o instanceof String[])
        {
            String[] array = (String[]) o;
            if (array.length < 1)
            {
                return result;
            }
            // The first element is returned as it is, so a null element yields null rather than an
            // empty string.
            result = array[0];
        }
        else if (o instanceof List)
        {
            List list = (List) o;
            if (list.size() < 1)
            {
                return result;
            }
            result = list.get(0).toString();
        }
        else if (o instanceof byte[])
        {
            result = new String((byte[]) o);
        }
        else if (o instanceof VirtualTable)
        {
            result = "VirtualTable";
        }
        else
        {
            result = o.toString();
        }

        return result;
    }
}
