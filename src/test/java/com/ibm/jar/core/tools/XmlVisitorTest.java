/*
 * Walks a dom4j document with XmlVisitor. The visitor records the element that matches a name and,
 * when given, an attribute value, and it rewrites that element's attributes from a map.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

import org.junit.Test;

/**
 * dom4j 访问器：按名称和属性值找到元素，并替换它的属性。
 */
public class XmlVisitorTest {

	@Test
	public void findsAndUpdatesTheMatchingElement() throws Exception {
		Document doc = DocumentHelper.parseText("<root><item id=\"1\" v=\"a\"/><item id=\"2\" v=\"b\"/></root>");
		HashMap replacements = new HashMap();
		replacements.put("v", "c");
		XmlVisitor visitor = new XmlVisitor("item", "id", "2", replacements);
		// accept visits every node, but only the item with id 2 is changed; the other item keeps
		// v="a".
		doc.accept(visitor);
		assertEquals("2", visitor.getElement().attributeValue("id"));
		assertEquals("<root><item id=\"1\" v=\"a\"/><item id=\"2\" v=\"c\"/></root>", doc.getRootElement().asXML());

		// A null attribute name and value match on element name alone, and a null replacement map
		// is accepted.
		XmlVisitor byName = new XmlVisitor("root", null, null, null);
		doc.accept(byName);
		assertEquals("root", byName.getElement().getName());

		XmlVisitor none = new XmlVisitor("item", "id", "9", replacements);
		doc.accept(none);
		// With no match, getElement stays null.
		assertNull(none.getElement());
	}
}
