/*
 * Stand-in for IBM Tivoli Identity Manager's client API, written from this
 * project's callers (jar/core/itim/IdentityManager and ItimClient), not IBM code.
 */
package com.ibm.itim.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

import com.ibm.itim.apps.ApplicationException;
import com.ibm.itim.apps.AuthorizationException;
import com.ibm.itim.apps.InitialPlatformContext;
import com.ibm.itim.apps.PlatformContext;
import com.ibm.itim.apps.Request;
import com.ibm.itim.apps.provisioning.AccountMO;
import com.ibm.itim.common.AttributeValue;
import com.ibm.itim.dataservices.model.DistinguishedName;
import com.ibm.itim.dataservices.model.domain.Account;
import com.ibm.itim.dataservices.model.domain.Person;
import com.ibm.itim.dataservices.model.domain.Service;

/**
 * 替身的内存存储，每个服务器 URL 一个；测试用它预置登录用户、组织容器和服务。
 * 目录名都以 DistinguishedName 为键。
 */
public class ItimStore {

	private static final Map STORES = new HashMap();

	/** 登录名 → 口令。 */
	public final Map users = new HashMap();

	/** 组织容器。 */
	public final Set containers = new HashSet();

	/** 目录名 → Person / Service / Account。 */
	public final Map persons = new LinkedHashMap();

	public final Map services = new LinkedHashMap();

	public final Map accounts = new LinkedHashMap();

	/** 账号 → 所有者；不在其中的账号是孤儿账号。 */
	public final Map owners = new HashMap();

	/** 已暂停的账号。 */
	public final Set suspended = new HashSet();

	/** 人员或账号 → 口令。 */
	public final Map passwords = new HashMap();

	/** 请求号 → 状态。 */
	public final Map requests = new HashMap();

	private long next = 0;

	public static synchronized ItimStore forUrl(String url) {
		ItimStore store = (ItimStore) STORES.get(url);
		if (store == null) {
			store = new ItimStore();
			STORES.put(url, store);
		}
		return store;
	}

	public void addLoginUser(String name, String password) {
		users.put(name, password);
	}

	public void addContainer(String dn) {
		containers.add(new DistinguishedName(dn));
	}

	public Service addService(String dn, String name) {
		Service service = new Service(new DistinguishedName(dn), name);
		services.put(service.getDistinguishedName(), service);
		return service;
	}

	/** 清空全部数据；请求号继续递增。 */
	public void clear() {
		users.clear();
		containers.clear();
		persons.clear();
		services.clear();
		accounts.clear();
		owners.clear();
		suspended.clear();
		passwords.clear();
		requests.clear();
	}

	public synchronized long nextId() {
		return ++next;
	}

	/** 记录一个已完成的请求并返回它。 */
	public Request done(PlatformContext ctx, Subject subject) {
		long id = nextId();
		requests.put(Long.valueOf(id), Integer.valueOf(Request.COMPLETED));
		return new Request(ctx, subject, id);
	}

	/** Subject 须已登录（带 ItimPrincipal）；返回上下文对应的存储。 */
	public static ItimStore check(PlatformContext ctx, Subject subject)
			throws AuthorizationException {
		if (subject == null || subject.getPrincipals(ItimPrincipal.class).isEmpty()
				|| !(ctx instanceof InitialPlatformContext)) {
			throw new AuthorizationException("not logged in");
		}
		return ((InitialPlatformContext) ctx).getStore();
	}

	/** 集合中各账号（Account 或 AccountMO）的目录名；有不存在的账号时抛异常。 */
	public List accountDNs(Collection c) throws ApplicationException {
		List dns = new ArrayList();
		for (Iterator it = c.iterator(); it.hasNext();) {
			Object o = it.next();
			DistinguishedName dn = o instanceof AccountMO ? ((AccountMO) o)
					.getDistinguishedName() : ((Account) o).getDistinguishedName();
			if (!accounts.containsKey(dn)) {
				throw new ApplicationException("no account " + dn);
			}
			dns.add(dn);
		}
		return dns;
	}

	public static DistinguishedName dnOf(Object o) {
		if (o instanceof Person) {
			return ((Person) o).getDistinguishedName();
		}
		if (o instanceof Account) {
			return ((Account) o).getDistinguishedName();
		}
		return ((Service) o).getDistinguishedName();
	}

	/** 对象的属性值；服务只有 erservicename。 */
	public static String valueOf(Object o, String attr) {
		if (o instanceof Service) {
			return "erservicename".equalsIgnoreCase(attr) ? ((Service) o).getName() : null;
		}
		AttributeValue av = o instanceof Person ? ((Person) o).getAttributes().get(attr)
				: ((Account) o).getAttribute(attr);
		return av == null ? null : av.getValueString();
	}

	/** 数据对象的副本，调用方改动它不影响存储。 */
	public static Object copy(Object o) {
		if (o instanceof Person) {
			Person p = (Person) o;
			Person c = new Person(p.getProfileName());
			c.setDistinguishedName(p.getDistinguishedName());
			c.setAttributes(p.getAttributes());
			return c;
		}
		if (o instanceof Account) {
			Account a = (Account) o;
			Account c = new Account(a.getProfileName());
			c.setDistinguishedName(a.getDistinguishedName());
			c.setServiceDN(a.getServiceDN());
			c.setAttributes(a.getAttributes());
			return c;
		}
		Service s = (Service) o;
		return new Service(s.getDistinguishedName(), s.getName());
	}
}
