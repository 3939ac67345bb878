/*
 * Finds and fills {key} placeholders in a string, taking values by key from a NamedValues.
 * fillTemplate collects the keys with extractKeys, then replaces each one's first remaining
 * occurrence, in order, through replacePlaceholder.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.NamedValues;

import java.util.ArrayList;
import java.util.List;

/**
 * TemplateUtil description: Template placeholder parse utility. Placeholder
 * format is: {key}
 */
public class TemplateUtil {
    public static final String OPEN_DELIMITER = "{";
    public static final String CLOSE_DELIMITER = "}";

    public static String[] extractKeys(String target) {
        List keyList = new ArrayList();

        if (target != null && target.trim().length() >= 1) {
            // Each pass takes the first open brace and the first close brace after it, keeps the
            // trimmed text between them, and drops everything up to that close brace. Example: "Hi
            // {name}, {id}" gives name, then id; "{a{b}" gives a{b.
            while (target.indexOf(OPEN_DELIMITER) > -1 && target.indexOf(CLOSE_DELIMITER, target.indexOf(OPEN_DELIMITER)) > -1) {
                keyList.add(target.substring(target.indexOf(OPEN_DELIMITER) + 1, target.indexOf(CLOSE_DELIMITER, target.indexOf(OPEN_DELIMITER))).trim());
                target = target.substring(target.indexOf(CLOSE_DELIMITER, target.indexOf(OPEN_DELIMITER)) + 1);
            }
            return (String[]) keyList.toArray(new String[0]);
        }
        else {
            return null;
        }
    }

    public static boolean containsPlaceholder(String s) {
        // Only checks that both braces occur somewhere, in any order, so "}{" counts even though
        // extractKeys then finds no key.
        return (s != null && s.trim().length() >= 1) ? ((s.indexOf(OPEN_DELIMITER) > -1 && s.indexOf(CLOSE_DELIMITER) > -1) ? true : false) : false;
    }

    public static String replacePlaceholder(String target, String key, String value) {
        if (target == null || target.trim().length() < 1 || key == null || key.trim().length() < 1) return "";

        String realValue = (value == null) ? "" : value;
        String oldString = (key.startsWith(OPEN_DELIMITER)) ? key : OPEN_DELIMITER + key;
        oldString = (oldString.endsWith(CLOSE_DELIMITER)) ? oldString : oldString + CLOSE_DELIMITER;
        return StringUtil2.replaceFirst(target, oldString, realValue);
    }

    public static String fillTemplate(String target, NamedValues values) {
        if (values == null || values.isEmpty()) return target;

        if (target == null || target.trim().length() < 1) return "";

        if (containsPlaceholder(target)) {
            String[] keys = extractKeys(target);
            // A key that appears twice is extracted twice, so its occurrences are replaced one at
            // a time.
            for (int i = 0; i < keys.length; i++) {
                target = replacePlaceholder(target, keys[i], ValueUtils.asString(values.get(keys[i])));
            }
        }
        return target;
    }
}
