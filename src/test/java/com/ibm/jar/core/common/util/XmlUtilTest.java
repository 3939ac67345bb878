/*
 * Parses small XML strings with the JDK DOM parser and checks XmlUtil's node and attribute helpers
 * against them. The node test changes one document step by step, so later assertions rely on nodes
 * added earlier. It also checks that a node taken from a second document is brought into the
 * first.
 */
package com.ibm.jar.core.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import org.junit.Test;

/**
 * DOM 工具：节点的查找、增加、克隆和删除，属性的读写，XPath，格式化输出。
 */
public class XmlUtilTest {

	private Document parse(String xml) throws Exception {
		// The default factory is not namespace-aware, which matches the plain names used below.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(StreamUtils.toStream(xml));
	}

	@Test
	public void nodes() throws Exception {
		Document doc = parse("<root><item>a</item><item>b</item><other/></root>");
		Node root = XmlUtil.getRootNode(doc);
		assertEquals("root", root.getNodeName());
		assertEquals(2, XmlUtil.getChildNodeList(root, "item").size());
		// An index past the end gives the last matching child, so 5 picks b.
		assertEquals("b", XmlUtil.getNodeValue2(XmlUtil.getChildNodeAt(root, "item", 5)));
		// A repeated child name counts once, so item and other make 2, while all element children
		// make 3.
		assertEquals(2, XmlUtil.getUniqueChildNodeList(root).size());
		assertEquals(3, XmlUtil.getAllElementChildNodes(root).size());

		// The new leaf, holding v, goes under other.
		Node added = XmlUtil.addElementNode(XmlUtil.getChildNode(root, "other"), "leaf", "v", null);
		assertEquals("/root/other/leaf", XmlUtil.getNodeXPath(added));
		assertTrue(XmlUtil.isRootNode(root));
		assertFalse(XmlUtil.isRootNode(added));
		XmlUtil.setNodeValue2(added, "w");
		// A copy is appended, so added stays under other while the copy under root carries w.
		Node copy = XmlUtil.addChildNode(root, added);
		assertEquals("w", XmlUtil.getNodeValue2(copy));
		assertTrue(XmlUtil.hasChildNode(root, "leaf"));
		// A node from another document is imported, so its owner becomes doc.
		Node other = XmlUtil.addChildNode(root, XmlUtil.getRootNode(parse("<more>m</more>")));
		assertSame(doc, other.getOwnerDocument());
		assertEquals("m", XmlUtil.getNodeValue2(XmlUtil.getChildNode(root, "more")));

		// delNode returns the node it removed, but the root isn't removed and gives null.
		assertSame(added, XmlUtil.delNode(added));
		assertNull(XmlUtil.delNode(root));
		// Backslashes become slashes and the trailing slash is dropped.
		assertEquals("/a/b", XmlUtil.normalizePath("\\a\\b/"));
	}

	@Test
	public void attributesAndFormatting() throws Exception {
		Document doc = parse("<root a=\"1\" b=\"2\"><c/></root>");
		Node root = XmlUtil.getRootNode(doc);
		assertEquals("1", XmlUtil.getAttributeValue(root, "a"));
		XmlUtil.setAttributeValue(root, "a", "x");
		XmlUtil.setAttributeValue(root, "n", "y");
		Map expected = new HashMap();
		expected.put("a", "x");
		expected.put("b", "2");
		expected.put("n", "y");
		// getAttributes maps each name to its value, covering the changed, the untouched and the
		// added attribute.
		assertEquals(expected, XmlUtil.getAttributes(root));
		assertEquals("b", XmlUtil.delAttribute(root, "b").getNodeName());
		assertFalse(XmlUtil.hasAttribute(root, "b"));

		String xml = XmlUtil.formatDocument(doc, "GBK");
		// The declaration names the requested encoding.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>"));
		assertTrue(XmlUtil.isValidXml(xml));
		assertFalse(XmlUtil.isValidXml("<root>"));
		// The XML declaration is stripped before comparing, leaving only the element.
		assertEquals("<c/>", XmlUtil.toFormatString(XmlUtil.getChildNode(root, "c"), "UTF-8").replaceAll("<\\?.*\\?>", ""));
		XmlUtil.setNodeValue2(XmlUtil.getChildNode(root, "c"), "中文");
		// Non-ASCII text must survive output in GBK.
		assertEquals("<c>中文</c>", XmlUtil.toFormatString(XmlUtil.getChildNode(root, "c"), "GBK").replaceAll("<\\?.*\\?>", ""));

		XmlUtil.delAllAttributes(root);
		// With no attributes left the result is null, not an empty map.
		assertNull(XmlUtil.getAttributes(root));
	}
}
