/*
 * Static helpers that assemble SQL fragments from column-name arrays (update set clauses, insert
 * column and placeholder lists, select lists), change the case of a string's first letter, and
 * strip one trailing comma from a condition list. Nothing is shared between calls; main only
 * prints a demo of configCondWithDoc.
 */
package com.ibm.jar.core.tools;

import java.util.Vector;

public class CombinTools {
	public CombinTools() {
	}

	/**
	 * 联合sql string
	 * 
	 * @param columns String[]
	 * @param exclude String[]
	 * @return String
	 */
	public static String getUpdateStr(String[] columns, String[] exclude) {
		StringBuffer updateControl = new StringBuffer();
		// Excluded names are matched by exact, case-sensitive equals through Vector.contains.
		Vector vExclude = new Vector();
		if (exclude != null) {
			for (int i = 0; i < exclude.length; i++) {
				vExclude.add(exclude[i]);
			}
		}
		if (columns != null && columns.length > 0) {
			int count = 0;
			updateControl.append("set ");
			// e.g. columns {a,b,c} with exclude {b} builds "set a=?,c=?," before the final comma
			// is cut.
			for (int i = 0; i < columns.length; i++) {
				if (!vExclude.contains(columns[i])) {
					updateControl.append(columns[i] + "=?,");
					count++;
				}

			}
			// All columns excluded: return "" rather than a bare "set ".
			if (count == 0) {
				return "";
			}
		}
		// Empty here only when columns is null or has no elements.
		if (updateControl.length() == 0) {
			return "";
		}
		// Drops the trailing comma left by the loop.
		return updateControl.substring(0, updateControl.length() - 1)
				.toString();
	}

	/**
	 * 联合sql string
	 * 
	 * @param columns String[]
	 * @return String
	 */

	public static String getInsertStr(String[] columns) {
		StringBuffer insertControl = new StringBuffer();
		// e.g. {a,b} gives "(a,b)values(?,?)"; null columns give "".
		if (columns != null) {
			insertControl.append("(");
			for (int i = 0; i < columns.length; i++) {
				insertControl.append(columns[i]);
				if (i != columns.length - 1) {
					insertControl.append(",");
				} else {
					insertControl.append(")values(");
				}
			}
			// One ? per column, in the same order as the names above.
			for (int i = 0; i < columns.length; i++) {
				insertControl.append("?");
				if (i != columns.length - 1) {
					insertControl.append(",");
				} else {
					insertControl.append(")");
				}
			}
		}
		return insertControl.toString();
	}

	/**
	 * 联合sql string
	 * 
	 * @param columns String[]
	 * @return String
	 */

	public static String getSelectStr(String[] columns) {
		StringBuffer selectControl = new StringBuffer();
		// Joins names with commas and no trailing comma; e.g. {a,b} gives "a,b".
		for (int i = 0; i < columns.length; i++) {
			selectControl.append(columns[i]);
			if (i != columns.length - 1) {
				selectControl.append(",");
			}
		}
		return selectControl.toString();
	}

	/**
	 * 首字母大写
	 * 
	 * @param s String
	 */
	public static String makeFirstUp(String s) {
		// s must be non-empty, since substring(0, 1) throws on an empty string; e.g. "name"
		// becomes "Name".
		String first = s.substring(0, 1).toUpperCase();
		return new StringBuilder().append(first).append(
				s.substring(1)).toString();
	}

	/**
	 * 首字母小写
	 * 
	 * @param s String
	 */
	public static String makeFirstLo(String s) {
		String first = s.substring(0, 1).toLowerCase();
		return new StringBuilder().append(first).append(
				s.substring(1)).toString();
	}

	public static String configCondWithDoc(String con) {
		// Only one trailing comma is removed; e.g. "12,3,4,5," becomes "(12,3,4,5)".
		int last = con.lastIndexOf(",");
		if (con.endsWith(",")) {
			con = con.substring(0, last);
		}
		return new StringBuilder().append("(").append(con).append(")")
				.toString();
	}

	public static String configCond(String cond) {
		// Same trailing-comma trim as configCondWithDoc without the parentheses; "a,," becomes
		// "a,".
		int last = cond.lastIndexOf(",");
		if (cond.endsWith(",")) {
			cond = cond.substring(0, last);
		}
		return cond;
	}

	public static void main(String s[]) {
		String a = "12,3,4,5,";
		System.out.println(configCondWithDoc(a));
	}
}
