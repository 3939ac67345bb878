/*
 * Maps a model's bean properties to and from LDAP data by reflection. initMehod scans the public
 * get/set methods into allMethods and colsList. Every public modelExchange overload passes its
 * arguments to one private method, which walks colsList and uses the arguments it was given to
 * pick a direction: entry into a target object, model into an LdapAttributeSet, or model into a
 * search filter. The mapping lists (ekeys, mutikeys, binarykeys, excludekeys, operKeys and the
 * prefix) are read during these passes, and initMehod must run before any modelExchange call,
 * since colsList is null until then.
 */
package com.ibm.jar.core.model;

import com.ibm.jar.core.common.ldap.LdapAttribute;
import com.ibm.jar.core.common.ldap.LdapAttributeSet;
import com.ibm.jar.core.common.ldap.LdapEntry;
import com.ibm.jar.core.factory.InvokeProxyFactory;
import com.ibm.jar.core.tools.CombinTools;
import com.ibm.jar.core.tools.StringSplitter;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = -59013502324503332L;

	/**
	 * Keyed by the full method name, such as "getX" or "setX", with the Method as its value; the
	 * exchange rebuilds these names from each colsList entry to find its accessor.
	 */
	private HashMap allMethods;
	private HashMap ekeys;// 属性字段映射
	private String ldapPreFix;// 前缀
	private List mutikeys;// 多值属性
	private List excludekeys;// 排除属性
	/**
	 * Holds one property name per getter/setter pair, in the order getMethods returned them; the
	 * exchange loop follows this order.
	 */
	private List colsList;
	private List binarykeys;// 二进制属性
	private HashMap operKeys;// 操作符

	/**
	 * Rewritten for each column during a modelExchange pass, so after a call it holds the
	 * attribute name of the last column processed.
	 */
	public String exchangeAttrName;// 当前转换属性

	/**
	 * Exclusions are applied only here, so setExcludekeys must be called before this method for
	 * them to take effect.
	 */
	protected void initMehod() {
		// These are the model's own configuration properties; leaving them out stops their
		// accessors from being treated as LDAP columns.
		List unLists = new ArrayList();
		unLists.add("ekeys");
		unLists.add("ldapPreFix");
		unLists.add("mutikeys");
		unLists.add("excludekeys");
		unLists.add("allMethods");
		unLists.add("colsList");
		unLists.add("binarykeys");
		unLists.add("operKeys");

		allMethods = new HashMap();
		colsList = new ArrayList();
		Method[] methods = getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			String methodName = method.getName();
			// Drops bare "get"/"set" and shorter names, plus Object's getClass, which would
			// otherwise yield a column.
			if (methodName.length() < 4 || "getClass".equalsIgnoreCase(methodName)) {
				continue;
			}
			if (!(methodName.startsWith("set") || methodName.startsWith("get"))) {
				continue;
			}
			// The name after the three-letter prefix, run through CombinTools.makeFirstLo; the
			// results are compared with unLists and excludekeys, so entries there must use this
			// same form.
			String colName = methodName.substring(3);
			colName = CombinTools.makeFirstLo(colName);
			if (unLists.contains(colName)) {
				continue;
			}
			if (excludekeys != null && excludekeys.contains(colName)) {
				continue;
			}
			allMethods.put(methodName, method);
			// A getter and its setter give the same column name, so this check keeps one entry per
			// property.
			if (!colsList.contains(colName)) {
				colsList.add(colName);
			}
		}
	}

	/**
	 * Ldap 到 model转换(all)
	 * 
	 * @param token
	 * @param target
	 * @param entry
	 * @throws Exception
	 */
	protected void modelExchange(String[] token, Object target, LdapEntry entry) throws Exception {
		modelExchange(token, target, entry, null, null);
	}

	/**
	 * Ldap 到 model转换(all)
	 * 
	 * @param target
	 * @param entry
	 * @throws Exception
	 */
	protected void modelExchange(Object target, LdapEntry entry) throws Exception {
		modelExchange(null, target, entry, null, null);
	}

	/**
	 * Model 到 Ldap 转换(all)
	 * 
	 * @param token
	 * @param entry
	 * @param aset
	 * @throws Exception
	 */
	protected void modelExchange(String[] token, LdapEntry entry, LdapAttributeSet aset) throws Exception {
		modelExchange(token, null, entry, aset, null);
	}

	/**
	 * Model 到 Ldap 转换(all)
	 * 
	 * @param entry
	 * @param aset
	 * @throws Exception
	 */
	protected void modelExchange(LdapEntry entry, LdapAttributeSet aset) throws Exception {
		modelExchange(null, null, entry, aset, null);
	}

	/**
	 * Model 到 Ldap 查询条件转换(all)
	 * 
	 * @param token
	 * @param buf
	 * @throws Exception
	 */
	protected void modelExchange(String[] token, StringBuffer buf) throws Exception {
		modelExchange(token, null, null, null, buf);
	}

	/**
	 * Model 到 Ldap 查询条件转换(all)
	 * 
	 * @param buf
	 * @throws Exception
	 */
	protected void modelExchange(StringBuffer buf) throws Exception {
		modelExchange(null, null, null, null, buf);
	}

	/**
	 * modelExchange（） ---总
	 * 
	 * @param token
	 * @param target
	 * @param entry
	 * @param aset
	 * @param buf
	 * @throws Exception
	 */
	private void modelExchange(String[] token, Object target, LdapEntry entry, LdapAttributeSet aset, StringBuffer buf) throws Exception {
		// The mode depends on which arguments are non-null: aset first, then target together with
		// entry, then buf.
		Object temp = null;
		String mappedName = "";
		String attrName = "";
		List tokens = null;
		// token names model properties, not mapped attribute names, whose LDAP attribute gets the
		// prefix.
		if (token != null && token.length > 0) {
			tokens = new ArrayList();
			for (int i = 0; i < token.length; i++) {
				tokens.add(token[i]);
			}
		}

		for (int i = 0; i < colsList.size(); i++) {
			attrName = "";
			mappedName = (String) colsList.get(i);
			// Example: for the column "userId", with ekeys {"userId"->"uid"}, a token containing
			// "userId" and the prefix "x-", attrName becomes "x-uid".
			mappedName = (ekeys != null && ekeys.containsKey(mappedName)) ? (String) ekeys.get(mappedName) : mappedName;
			attrName = mappedName;
			if (tokens != null && tokens.contains(colsList.get(i))) {
				attrName = getLdapPreFix() + attrName;
			}
			exchangeAttrName = attrName;

			if (aset == null) {// exchange to target
				if (target != null && entry != null) {
					temp = null;
					LdapAttribute attr = entry.getAttribute(attrName);
					if (attr != null) {
						// A multi-valued column passes the whole value list to the setter, and a
						// null or empty list leaves the property unset.
						if (mutikeys != null && mutikeys.contains(colsList.get(i))) {
							List value = attr.getValueList();
							if (value == null || value.isEmpty()) {
								continue;
							}
							temp = value;
						} else if (binarykeys != null && binarykeys.contains(colsList.get(i))) {
							byte[] binaryValue = attr.getBinaryValue();
							// Bytes are decoded with the platform default charset; null bytes
							// leave temp null, so no setter runs.
							temp = (binaryValue == null) ? temp : new String(binaryValue);
						} else {
							String value = attr.getValue();
							if (value == null || "".equals(value)) {
								continue;
							}
							// "TRUE", "False" and the like become a Boolean, whatever the property
							// type.
							if ("false".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
								temp = new Boolean(value);
							} else {
								temp = value;
							}
						}

						if (temp != null) {
							String methodName = "set" + CombinTools.makeFirstUp((String) colsList.get(i));
							// When the setter call with a Boolean throws, the raw string value is
							// tried instead, which lets String properties receive "true"/"false".
							if (temp instanceof Boolean) {
								try {
									InvokeProxyFactory.getVu(target, (Method) allMethods.get(methodName), temp);
									continue;
								} catch (Exception ex) {
									temp = attr.getValue();
								}
							}
							InvokeProxyFactory.getVu(target, (Method) allMethods.get(methodName), temp);
						}
					}
				} else if (buf != null) {// exchange to search
					// Binary columns never add anything to a filter.
					if (binarykeys != null && binarykeys.contains(colsList.get(i))) {
						continue;
					}

					// operKeys maps a property to extra filter fragments; each one is wrapped in
					// parentheses and appended ahead of the column's own comparison. For example,
					// ["objectClass=person"] adds "(objectClass=person)".
					if (operKeys != null && operKeys.containsKey(colsList.get(i))) {
						List val = (List) operKeys.get(colsList.get(i));
						if (val != null && !val.isEmpty()) {
							for (int j = 0; j < val.size(); j++) {
								buf.append("(" + val.get(j) + ")");
							}
						}
					}
					String methodName = "get" + CombinTools.makeFirstUp((String) colsList.get(i));
					Method thisMethod = (Method) allMethods.get(methodName);
					// In filter mode the values come from this model's own getters, not from
					// target.
					temp = InvokeProxyFactory.getVu(this, thisMethod);
					if (temp != null) {
						if (temp instanceof String) {
							if (!"".equals(temp)) {
								// A comma-separated value becomes an OR: "a,b" on cn gives
								// "(|(cn=a)(cn=b))", while a single "a" gives "(cn=a)". buf
								// receives consecutive fragments with no enclosing operator.
								List val = StringSplitter.splitToList((String) temp, ",");
								String orFilter = "";
								if (val != null && !val.isEmpty()) {
									if (val.size() != 1) {
										orFilter = "(|";
										for (int k = 0; k < val.size(); k++) {
											orFilter += "(" + attrName + "=" + escapeFilterValue(val.get(k)) + ")";
										}
										orFilter += ")";
										buf.append(orFilter);
									} else {
										buf.append("(" + attrName + "=" + escapeFilterValue(val.get(0)) + ")");
									}
								}
							}
						} else if (temp instanceof Boolean) {
							Boolean val = (Boolean) temp;
							// Booleans are written as "true"/"false" without escaping.
							buf.append("(" + attrName + "=" + val.toString() + ")");
						} else if (temp instanceof List) {
							List val = (List) temp;
							if (val != null && !val.isEmpty()) {
								String orFilter = "(|";
								for (int k = 0; k < val.size(); k++) {
									orFilter += "(" + attrName + "=" + escapeFilterValue(val.get(k)) + ")";
								}
								orFilter += ")";
								buf.append(orFilter);
							}
						}
					}
				}
			} else if (aset != null) {
				// Every column whose getter returns non-null is written to aset.
				String methodName = "get" + CombinTools.makeFirstUp((String) colsList.get(i));
				Method thisMethod = (Method) allMethods.get(methodName);
				temp = InvokeProxyFactory.getVu(this, thisMethod);
				if (temp != null) {
					// A multi-valued getter must return a List, or the cast throws
					// ClassCastException.
					if (mutikeys != null && mutikeys.contains(colsList.get(i))) {
						List value = (List) temp;
						// When an entry is given, its attribute of the same name is removed before
						// the new one is added to aset.
						if (entry != null) {
							entry.removeAttribute(attrName);
						}
						LdapAttribute attr = new LdapAttribute(attrName);
						attr.addValues(value);
						aset.addAttribute(attr);
					} else {
						Object value = null;
						if (temp instanceof String) {
							String v = (String) temp;
							if (v == null) {
								continue;
							}
							// Binary strings are encoded with the platform default charset, and
							// other strings are trimmed; values that are neither String nor
							// Boolean are skipped.
							if (binarykeys != null && binarykeys.contains(colsList.get(i))) {
								value = v.getBytes();
							} else {
								value = v.trim();
							}
						} else if (temp instanceof Boolean) {
							value = ((Boolean) temp).toString();
						} else {
							continue;
						}
						if (entry != null) {
							entry.removeAttribute(attrName);
						}
						LdapAttribute attr = new LdapAttribute(attrName);
						attr.addValue(value);
						aset.addAttribute(attr);
					}
				}
			}
		}
	}

	/**
	 * Replaces a backslash, a parenthesis or a NUL character with a backslash and two hex digits,
	 * so that "a(b" becomes "a\28b". All other characters are copied unchanged.
	 */
	private static String escapeFilterValue(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns "" when no prefix is set, so concatenating it with attrName never produces "null".
	 */
	public String getLdapPreFix() {
		return ldapPreFix == null ? "" : ldapPreFix;
	}

	public void setLdapPreFix(String ldapPreFix) {
		this.ldapPreFix = ldapPreFix;
	}

	public HashMap getEkeys() {
		return ekeys;
	}

	public void setEkeys(HashMap ekeys) {
		this.ekeys = ekeys;
	}

	public List getMutikeys() {
		return mutikeys;
	}

	public void setMutikeys(List mutikeys) {
		this.mutikeys = mutikeys;
	}

	public List getExcludekeys() {
		return excludekeys;
	}

	public void setExcludekeys(List excludekeys) {
		this.excludekeys = excludekeys;
	}

	public HashMap getAllMethods() {
		return allMethods;
	}

	public void setAllMethods(HashMap allMethods) {
		this.allMethods = allMethods;
	}

	public List getColsList() {
		return colsList;
	}

	public void setColsList(List colsList) {
		this.colsList = colsList;
	}

	public List getBinarykeys() {
		return binarykeys;
	}

	public void setBinarykeys(List binarykeys) {
		this.binarykeys = binarykeys;
	}

	public HashMap getOperKeys() {
		return operKeys;
	}

	public void setOperKeys(HashMap operKeys) {
		this.operKeys = operKeys;
	}

}
