/*
 * Matches strings against patterns in which * stands for any run of characters.
 */
package com.ibm.jar.core.common.util;

/**
 * 通配符处理类
 * 
 * 
 */
public class WildcardUtils
{
    /**
     * 判断通配符字符串是否是*.*或*
     * 
     * @param wildcard 通配符字符串
     * @return 是否是*.*或*
     */
    public static boolean isWildcardAll(String wildcard)
    {
        boolean matchesAll = false;

        // Null or blank patterns count as match-all, like * and *.*.
        if (wildcard == null || wildcard.trim().length() == 0 ||
                wildcard.trim().equals("*.*") || wildcard.trim().equals("*"))
        {
            matchesAll = true;
        }

        return matchesAll;
    }

    /**
     * 判断字符串是否符合通配模式.
     * 
     * @param input 字符串
     * @param wildcard 通配符, 如* 、*.*、a*.*、*.b、a*.b
     * @param ignoreCase 是否忽略大小写
     * @return boolean 是否符合通配模式
     */
    public static boolean matchesWildcard(String input, String wildcard, boolean ignoreCase)
    {
        // 通配所有文件
        if (isWildcardAll(wildcard))
        {
            return true;
        }

        // The match-all check comes first, so even a null input matches *.
        if (input == null || input.trim().length() == 0)
        {
            return false;
        }

        if (ignoreCase)
        {
            input = input.toLowerCase();
            wildcard = wildcard.toLowerCase();
        }

        // 各段须按顺序出现；不以*开头时首段须在开头，不以*结尾时末段须在结尾
        String[] items = StringUtil2.split(wildcard, "*");
        int pos = 0;
        for (int i = 0; i < items.length; i++)
        {
            // Blank items are skipped, so when item 0 is blank nothing anchors the match to the
            // start.
            if (items[i].trim().length() == 0)
            {
                continue;
            }

            pos = input.indexOf(items[i], pos);
            if (pos == -1 || (i == 0 && pos != 0))
            {
                return false;
            }
            if (i > 0 && i == items.length - 1 && !wildcard.endsWith("*"))
            {
                // The last item jumps to its final occurrence. For a*.b on a.b.b, .b is first
                // found at 1 and then moved to 3, so pos ends at 5, the input length, and it
                // matches.
                pos = input.lastIndexOf(items[i]);
            }
            pos += items[i].length();
        }

        return wildcard.endsWith("*") || pos == input.length();
    }
}
