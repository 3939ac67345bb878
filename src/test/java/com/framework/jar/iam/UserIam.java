package com.framework.jar.iam;

import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.network.PageControl;
import com.ibm.war.core.iam.AbstractIam;

/**
 * 用户查询门面：处理码userlist，查询类业务(busiType 0)
 */
public class UserIam extends AbstractIam {

	public UserIam(String prefix) {
		obj = prefix;
		type = "userlist";
		busiType = 0;
		setTransPath("com.framework.jar.iam");
	}

	public BackTranObj Query(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		return Invoke();
	}

	public BackTranObj Query(PageControl pageControl) {
		return Invoke(pageControl);
	}

	// 本例只做查询
	public BackTranObj Add() {
		return null;
	}

	public BackTranObj Update() {
		return null;
	}

	public BackTranObj Delete() {
		return null;
	}
}
