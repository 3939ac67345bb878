/*
 * Serializable contract with prefix and suffix getters, a key builder taking key text, a start row
 * and SQL, and a padding method taking a row count.
 */
package com.ibm.jar.core.strutsdef;

import java.io.Serializable;

public interface KeyFormatter extends Serializable {

   public String getPrefix();

   public String getSuffix();

   public String buildKey(String keys, int startRow,String sql);
   
   public String padKey(String keys,int rowcount);

}
