package com.framework.jar.iam.userlist;

import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.network.PageControl;
import com.ibm.jar.core.strutsdef.BusinessInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表查询：按PageControl分页返回以obj开头的用户名
 */
public class BusiHandler implements BusinessInterface {
	private static final long serialVersionUID = 1L;

	private static final String[] USERS = { "alice", "amy", "bob", "carol", "dave" };

	public BackTranObj dealBusiness(BackTranObj backobj) {
		String prefix = (String) backobj.getObj();
		List found = new ArrayList();
		for (int i = 0; i < USERS.length; i++) {
			if (USERS[i].startsWith(prefix)) {
				found.add(USERS[i]);
			}
		}
		PageControl pc = backobj.getPc();
		pc.setTotalitem(found.size());
		int from = Math.min(found.size(), (pc.getCpage() - 1) * pc.getPagesize());
		int to = Math.min(found.size(), from + pc.getPagesize());
		backobj.setObj(new ArrayList(found.subList(from, to)));
		return backobj;
	}
}
