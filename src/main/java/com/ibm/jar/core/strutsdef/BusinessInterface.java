/*
 * Declares a single serializable business handler that maps an incoming BackTranObj to a returned
 * BackTranObj.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.network.BackTranObj;

import java.io.Serializable;

public interface BusinessInterface  extends Serializable {
	/**
	 *业务处理接口
	 */
   public BackTranObj dealBusiness(BackTranObj backobj);
}
