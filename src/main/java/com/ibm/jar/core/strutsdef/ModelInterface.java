/*
 * Declares a serializable LDAP data model. It supplies a base DN, key prefix and object classes,
 * writes itself into a search-filter StringBuffer or an LdapAttributeSet, and turns an
 * LdapSearchResult into a List. Getter and setter pairs hold the LDAP prefix and several HashMap
 * and List settings.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.common.ldap.LdapAttributeSet;
import com.ibm.jar.core.common.ldap.LdapEntry;
import com.ibm.jar.core.common.ldap.LdapSearchResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public interface ModelInterface extends Serializable {

  public String baseDn();
  public String preFixKey();
  public String[] objectClass();
  public boolean checkIntExt();
  public void InitModel();
  public String getId();
  /**
   * The filter is written into the caller's StringBuffer rather than returned, so the caller
   * builds the surrounding filter text.
   */
  public void modelToFilter(StringBuffer sb) throws Exception;
  /**
   * Attributes go into the given LdapAttributeSet alongside the LdapEntry, and failures surface as
   * Exception.
   */
  public void modelToAttribute(LdapEntry ldapEntry,
                               LdapAttributeSet attributes) throws Exception;
  public List attrsToList(LdapSearchResult ldapSearchResult) throws Exception;

   public String getLdapPreFix();
   public void setLdapPreFix(String ldapPreFix);
   public HashMap getEkeys();
   public void setEkeys(HashMap ekeys);
   public  List getMutikeys();
   public void setMutikeys(List mutikeys);
   public List getExcludekeys();
   public void setExcludekeys(List excludekeys);
   public HashMap getAllMethods();
   public void setAllMethods(HashMap allMethods);
   public List getColsList() ;
   public void setColsList(List colsList);
   public List getBinarykeys();
   public void setBinarykeys(List binarykeys);
   public HashMap getOperKeys();
   public void setOperKeys(HashMap operKeys);
}
