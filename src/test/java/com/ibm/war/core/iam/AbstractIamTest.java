/*
 * Runs the same UserIam queries once through the container (ejbUsed true) and once directly, and
 * expects identical results. The prefix "a" matches alice and amy, and QueryItem gives the first
 * of them. Page 2 with a page size of 1 holds only amy. "z" matches nothing, so QueryItem returns
 * a null object instead of failing.
 */
package com.ibm.war.core.iam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.framework.jar.iam.UserIam;
import com.ibm.jar.core.network.PageControl;

import java.util.Arrays;

import org.junit.Test;

/**
 * 应用的查询门面：Query、QueryItem、Query(PageControl)，经容器(ejbUsed true)与直接调用(false)。
 */
public class AbstractIamTest {

	@Test
	public void queriesThroughTheContainerAndDirectly() {
		boolean[] modes = { true, false };
		for (int i = 0; i < modes.length; i++) {
			UserIam iam = new UserIam("a");
			iam.setEjbUsed(modes[i]);
			assertEquals(Arrays.asList("alice", "amy"), iam.Query().getObj());
			assertEquals("alice", iam.QueryItem().getObj());

			PageControl pc = new PageControl();
			pc.setCpage(2);
			pc.setPagesize(1);
			assertEquals(Arrays.asList("amy"), iam.Query(pc).getObj());

			UserIam none = new UserIam("z");
			none.setEjbUsed(modes[i]);
			assertNull(none.QueryItem().getObj());
		}
	}
}
