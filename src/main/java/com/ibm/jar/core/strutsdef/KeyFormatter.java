package com.ibm.jar.core.strutsdef;

import java.io.Serializable;

public interface KeyFormatter extends Serializable {

   public String getPrefix();

   public String getSuffix();

   public String buildKey(String s, int count,String prefix);
   
   public String padKey(String key,int count);

}
