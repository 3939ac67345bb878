/*
 * Sends requests through EjbInvoke.invokeEjb and checks the BackTranObj that comes back. The
 * greeting handler is reached with busi type 1 by busicode alone, and with type 2 through an
 * explicit package in transPath. Each failure comes back as an error code instead of an exception.
 */
package com.ibm.war.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.network.PageControl;

import org.junit.Test;

/**
 * 经容器分发：busiType 1/2 到busicode与transPath所指的处理类；各种失败变为错误码。
 */
public class EjbInvokeTest {

	/**
	 * Every call gets a PageControl with a page size of 10, whether or not the handler pages.
	 */
	private static BackTranObj call(int busiType, String transPath, String busicode, Object obj) {
		BackTranObj trans = BackTranObj.getInstance(obj);
		trans.setBusiType(busiType);
		trans.setTransPath(transPath);
		trans.setBusicode(busicode);
		trans.setPc(new PageControl());
		trans.getPc().setPagesize(10);
		return EjbInvoke.invokeEjb(trans);
	}

	@Test
	public void dispatchReachesTheHandlerOfBusicodeAndTransPath() {
		assertEquals("Hello, ann", call(1, null, "greet", "ann").getObj());
		assertEquals("Hello, ann", call(2, "com.framework.jar.business", "greet", "ann").getObj());
	}

	@Test
	public void failuresComeBackAsErrorCodes() {
		// A blank name makes the handler fail. The result carries EJB_TRANSACTION_ROLLBACK and the
		// handler's message, and no object.
		BackTranObj err = call(1, null, "greet", " ");
		assertEquals(ExceptionConst.EJB_TRANSACTION_ROLLBACK, err.getErrorCode());
		assertEquals(" name is empty", err.getErrormsg());
		assertNull(err.getObj());
		// A missing business object and a missing busicode each have their own code. An unknown
		// busicode reports the same rollback code as a handler failure.
		assertEquals(ExceptionConst.BUSIOBJ_NOT_SET, call(1, null, "greet", null).getErrorCode());
		assertEquals(ExceptionConst.BUSICODE_IS_NOT_DEFINE, call(1, null, null, "ann").getErrorCode());
		assertEquals(ExceptionConst.EJB_TRANSACTION_ROLLBACK, call(1, null, "nosuch", "ann").getErrorCode());
	}
}
