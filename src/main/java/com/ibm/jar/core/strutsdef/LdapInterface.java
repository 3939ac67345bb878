/*
 * Declares serializable LDAP entry operations for update, create, query and delete, most offered
 * both without arguments and with a ModelInterface. Update, create and delete report a boolean,
 * while single queries return Object and paged or max queries return a List. Every method may
 * throw Exception.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.network.PageControl;

import java.io.Serializable;
import java.util.List;

public interface LdapInterface extends Serializable {
   public boolean updateLdapEntry() throws Exception;
   public boolean updateLdapEntry(ModelInterface obj) throws Exception;
   public boolean createLdapEntry() throws Exception;
   public boolean createLdapEntry(ModelInterface obj) throws Exception;
   public Object queryLdapEntry() throws Exception;
   public Object queryLdapEntry(ModelInterface obj) throws Exception;
   /**
    * The page and next-page queries take no page number, so the caller does not pass which page
    * comes next.
    */
   public List queryLdapPageEntry() throws Exception;
   public List queryLdapNextPageEntry() throws Exception;
   public List queryLdapPageEntry(ModelInterface obj) throws Exception;
   public List queryLdapNextPageEntry(ModelInterface obj) throws Exception;
   public List queryLdapMaxEntry() throws Exception;
   public List queryLdapMaxEntry(ModelInterface obj) throws Exception;
   /**
    * Paging can instead be given explicitly, as a page number with a line count or as a
    * PageControl.
    */
   public List queryLdapEntry(int pageNum,int lines) throws Exception;
   public List queryLdapEntry(ModelInterface obj,int pageNum,int lines) throws Exception;
   public List queryLdapEntry(PageControl pageControl) throws Exception;
   public List queryLdapEntry(ModelInterface obj,PageControl pageControl) throws Exception;
   /**
    * Deletion can target an id, an id together with a parent id, or a DN string.
    */
   public boolean deleteLdapEntryById(String id) throws Exception;
   public boolean deleteLdapEntryByIds(String id,String parentId) throws Exception;
   public boolean deleteLdapEntryByDn(String dn) throws Exception;
   public boolean deleteLdapEntry() throws Exception;
   public boolean deleteLdapEntry(ModelInterface obj) throws Exception;
}
