package com.ibm.jar.core.factory;

import static org.junit.Assert.assertEquals;

import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.network.PageControl;

import java.util.Arrays;

import org.junit.Test;

/**
 * 不经容器的分发：dealBusi按transPath，executeBusinessMethod用默认包。
 */
public class BusiHandlerFactoryTest {

	@Test
	public void dealsWithTheHandlerDirectly() {
		assertEquals("Hello, ann", BusiHandlerFactory.executeBusinessMethod("greet", "ann").getObj());

		BackTranObj q = BackTranObj.getInstance("b");
		q.setBusicode("userlist");
		q.setTransPath("com.framework.jar.iam");
		q.setPc(new PageControl());
		q.getPc().setPagesize(10);
		assertEquals(Arrays.asList("bob"), BusiHandlerFactory.dealBusi(q).getObj());
	}
}
