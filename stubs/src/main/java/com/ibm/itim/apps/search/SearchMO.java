/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.apps.search;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.Subject;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.dataservices.model.CompoundDN;
import com.ibm.itim.dataservices.model.domain.Person;
import com.ibm.itim.standin.ItimStore;

/**
 * 按类别（Person、Service、Account）、范围、人员模板和 (属性=值) 过滤条件搜索。
 * 值中的 \xx 转义先还原，再不分大小写比较；不支持其他形式的过滤条件。
 */
public class SearchMO {

	private static final Pattern FILTER = Pattern
			.compile("\\(([A-Za-z][\\w-]*)=((?:[^()*\\\\]|\\\\[0-9a-fA-F]{2})*)\\)");

	private static final Pattern ESCAPE = Pattern.compile("\\\\([0-9a-fA-F]{2})");

	private PlatformContext ctx;

	private Subject subject;

	private String category;

	private CompoundDN context;

	private String profileName;

	private String filter;

	public SearchMO(PlatformContext ctx, Subject subject) {
		this.ctx = ctx;
		this.subject = subject;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setContext(CompoundDN context) {
		this.context = context;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	/** 结果是数据对象（Person、Service 或 Account）的副本。 */
	public SearchResults execute() throws RemoteException, ApplicationException {
		ItimStore store = ItimStore.check(ctx, subject);
		Map all = "Person".equals(category) ? store.persons
				: "Service".equals(category) ? store.services
				: "Account".equals(category) ? store.accounts : null;
		// Only one (attribute=value) filter is accepted here, and any other LDAP filter, such as
		// one with wildcards or and/or terms, throws, whereas ITIM accepts general LDAP filters.
		Matcher m = FILTER.matcher(filter == null ? "" : filter);
		if (all == null || !m.matches()) {
			throw new ApplicationException("unsupported search " + category + " " + filter);
		}
		StringBuffer value = new StringBuffer();
		Matcher e = ESCAPE.matcher(m.group(2));
		while (e.find()) {
			e.appendReplacement(value, Matcher.quoteReplacement(String
					.valueOf((char) Integer.parseInt(e.group(1), 16))));
		}
		e.appendTail(value);
		List found = new ArrayList();
		for (Iterator it = all.values().iterator(); it.hasNext();) {
			Object o = it.next();
			String v = ItimStore.valueOf(o, m.group(1));
			if ((context == null || context.contains(ItimStore.dnOf(o)))
					&& (profileName == null || o instanceof Person
							&& profileName.equalsIgnoreCase(((Person) o).getProfileName()))
					&& v != null && v.equalsIgnoreCase(value.toString())) {
				found.add(ItimStore.copy(o));
			}
		}
		return new SearchResults(found);
	}
}
