/*
 * Checks RequestParamBinder filling a PropertySetterBase form and a T_user bean from request
 * parameters. It also checks TreeBuilder turning a flat list of nodes, each with a name, a parent
 * name and an order number, into a tree.
 */
package com.ibm.war.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.beans.T_user;
import com.ibm.jar.core.strutsdef.PropertySetterBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * RequestParamBinder把请求参数写入对象；TreeBuilder把平铺的节点建成树
 */
public class RequestBindingTest {

	/** 应用的表单对象 */
	public static class LoginForm extends PropertySetterBase {
		private String user;
		private String price;

		/**
		 * Lists the properties the binder may set; a parameter that is not listed is left alone.
		 */
		public String[] getPropertyNames() {
			return new String[] { "user", "price" };
		}

		public void setUser(String user) {
			this.user = user;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}

	@Test
	public void bindsRequestParameters() {
		LoginForm form = new LoginForm();
		RequestParamBinder.bindRequestParams(form, ConditionBuildersTest.request(new String[] { "user", "tom", "price", "" }));
		assertEquals("tom", form.user);
		// An empty parameter leaves the field null rather than "".
		assertNull(form.price);

		T_user bean = new T_user();
		RequestParamBinder.bindRequestParams(bean, ConditionBuildersTest.request(new String[] { "name", "jim", "age", "7" }));
		assertEquals("jim", bean.getName());
		assertEquals("7", bean.getAge());
		// getEffectColumn lists only the columns that were bound, in the order name, age.
		assertEquals("name,age", String.join(",", bean.getEffectColumn()));
	}

	@Test
	public void buildsATreeSortedByOrder() {
		List nodes = new ArrayList();
		// An empty parent name puts a node at the top. Order numbers sort siblings, so biz (1)
		// comes before sys (2) and role (1) before user (3).
		nodes.add(new TreeNode("sys", "", 2));
		nodes.add(new TreeNode("biz", "", 1));
		nodes.add(new TreeNode("user", "sys", 3));
		nodes.add(new TreeNode("role", "sys", 1));
		// A node whose parent does not exist is not attached anywhere in the tree.
		nodes.add(new TreeNode("lost", "nobody", 0));
		TreeNode root = TreeBuilder.buildTree(nodes);
		assertEquals(2, root.getChildCount());
		assertEquals("biz", root.getChild(0).getName());
		TreeNode sys = root.findByName("sys");
		assertEquals("role", sys.getChild(0).getName());
		assertEquals("user", sys.getChild(1).getName());
		assertNull(root.findByName("lost"));
		// The tree holds the same node objects that were passed in.
		assertTrue(nodes.contains(sys));
		// A node built from name and parent alone equals sys, even though sys has an order number
		// and children, so neither of them takes part in equals.
		assertEquals(new TreeNode("sys", ""), sys);
	}
}
