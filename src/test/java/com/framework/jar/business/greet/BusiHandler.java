package com.framework.jar.business.greet;

import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.strutsdef.BusinessInterface;

/**
 * 示例业务处理：处理码greet，obj为名字，应答问候语；名字为空时以ERR码失败
 */
public class BusiHandler implements BusinessInterface {
	private static final long serialVersionUID = 1L;

	public BackTranObj dealBusiness(BackTranObj backobj) {
		String name = (String) backobj.getObj();
		if (name.trim().length() == 0) {
			backobj.setErrorCode("ERR100");
			backobj.setErrormsg("greet: name is empty");
			return backobj;
		}
		backobj.setObj("Hello, " + name);
		return backobj;
	}
}
