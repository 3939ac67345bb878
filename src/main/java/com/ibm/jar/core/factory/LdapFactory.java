/*
 * Resolves the LDAP handler for a model entry through LdapEntryManager.getInstance.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.ldap.LdapEntryManager;
import com.ibm.jar.core.strutsdef.LdapInterface;
import com.ibm.jar.core.strutsdef.ModelInterface;

/**
 * 主要用来处理VIE属性的LDAP设置
 *
 */
public class LdapFactory {

    /**
     * ldap 持久化，桥操作
     * 被ldap属性子类使用
     * @param entry
     * @return LdapInterface
     */
	public static LdapInterface getLdapHandler(ModelInterface entry){
        LdapEntryManager ldapHandler = null;
		try {
			ldapHandler = LdapEntryManager.getInstance(entry);
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrows after printing, so the caller sees the original exception instead of a null
			// handler.
			throw e; // 不返回null，让调用者看到失败原因
		}
		return ldapHandler;
	}
}
