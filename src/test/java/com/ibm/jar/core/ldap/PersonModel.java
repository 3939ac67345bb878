/*
 * Maps a person to and from LDAP for the generic handler. The fixed base DN, the uid= naming
 * prefix and the object classes say where entries go and what they are, and InitModel maps the id
 * field to the uid attribute. The three conversion hooks delegate to BaseModel's modelExchange
 * overloads: one builds a search filter, one fills an entry's attributes, and one copies each
 * search result entry into a new PersonModel.
 */
package com.ibm.jar.core.ldap;

import com.ibm.jar.core.common.ldap.LdapAttributeSet;
import com.ibm.jar.core.common.ldap.LdapEntry;
import com.ibm.jar.core.common.ldap.LdapSearchResult;
import com.ibm.jar.core.model.BaseModel;
import com.ibm.jar.core.strutsdef.ModelInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用的LDAP模型：ou=people 下的人员，id 存为 uid。
 */
public class PersonModel extends BaseModel implements ModelInterface {
	private static final long serialVersionUID = 1L;

	private String id;
	private String cn;
	private String sn;
	private String mail;

	public String baseDn() {
		return "ou=people,dc=example,dc=com";
	}

	public String preFixKey() {
		return "uid=";
	}

	public String[] objectClass() {
		return new String[] { "top", "person", "organizationalPerson", "inetOrgPerson" };
	}

	public boolean checkIntExt() {
		return true;
	}

	/**
	 * Only id is given an attribute name that differs from its field name. The map is installed
	 * before initMehod is called.
	 */
	public void InitModel() {
		HashMap ekeys = new HashMap();
		ekeys.put("id", "uid");
		setEkeys(ekeys);
		initMehod();
	}

	public void modelToFilter(StringBuffer sb) throws Exception {
		modelExchange(sb);
	}

	public void modelToAttribute(LdapEntry ldapEntry, LdapAttributeSet attributes) throws Exception {
		modelExchange(ldapEntry, attributes);
	}

	/**
	 * Builds one new PersonModel per result entry, in result order. An empty result gives an empty
	 * list, not null.
	 */
	public List attrsToList(LdapSearchResult ldapSearchResult) throws Exception {
		List list = new ArrayList();
		for (int i = 0; i < ldapSearchResult.size(); i++) {
			PersonModel p = new PersonModel();
			modelExchange(p, ldapSearchResult.getEntry(i));
			list.add(p);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
