/*
 * Static helpers over W3C DOM trees: they find child nodes by name, position or uniqueness, read
 * and write attributes and text, add, clone and remove nodes, build slash-separated node paths,
 * check whether a string parses as XML and turn a node or document back into a string. No state is
 * shared besides the logger, and the methods need no call order. Most helpers log a bad argument
 * and return null, false, an empty string or nothing instead of throwing, so callers must test
 * results. Several build on each other: hasChildNode and getChildNode go through getChildNodeAt to
 * getChildNodeList, isRootNode and delNode rest on getNodeXPath, which uses getRootNode, and
 * normalizePath uses StringUtil2.replaceAll.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.CommonConstants;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlUtil {
	
	/**
	 * Shared by the methods here for reporting rejected arguments and failed conversions; a node
	 * without attributes is logged at warn level, and a failed parse in isValidXml only at debug
	 * level.
	 */
	protected static AppLogger logger = LoggerFactory.newLogger(XmlUtil.class);
	
	/**
	 * Separator used both when cleaning paths and when building the node paths that isRootNode
	 * compares against.
	 */
	public static final String PATH_SEPARATOR = "/";
	
	/**
	 * 格式化XML PATH：
	 * 
	 * 1、将Windows Path分隔符"\"替换为"/"。 2、去除最后一个Path分隔符"/" <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param path
	 *            非Null
	 * @return 格式化后的合法xml path
	 * 
	 */
	public static String normalizePath(String path) {
		
		// Null, empty and all-blank input yield an empty string instead of a path.
		if (path == null || path.trim().length() == 0) {
			
			return "";
		}
		
		// Every backslash becomes a slash first, so the trailing check below also catches a
		// Windows-style ending: "a\b\" turns into "a/b/" here and "a/b" after the strip.
		path = StringUtil2.replaceAll(path, "\\", PATH_SEPARATOR);
		
		// Only one trailing separator is removed: "a//" ends as "a/", and a lone "/" ends as an
		// empty string.
		if (path.lastIndexOf(PATH_SEPARATOR) == (path.length() - 1)) {
			
			path = path.substring(0, path.length() - 1);
		}
		
		return path;
	}
	
	/**
	 * 克隆节点 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null && 非Document
	 * @return 非Null：克隆的节点 <br>
	 *         <li>Null：被克隆的节点不合法
	 * 
	 */
	public static Node cloneNode(Node node) {
		
		// Documents are refused because the copy is created through the owner document, which the
		// DOM gives as null for a Document node.
		if (node == null || node instanceof Document) {
			
			logger.error("cloneNode error: invalid node or node is Document.");
			
			return null;
		}
		
		Node retNode = null;
		// Every copy is created by this document, so the result belongs to the same document as
		// the source and is not yet attached anywhere.
		Document doc = node.getOwnerDocument();
		
		switch (node.getNodeType()) {
		
		case Node.ATTRIBUTE_NODE:
			// Only the name is set here; the attribute's value reaches the copy through its text
			// children, which the child loop below copies like any other node.
			retNode = doc.createAttribute(((Attr) node).getName());
			break;
		
		case Node.CDATA_SECTION_NODE:
			retNode = doc.createCDATASection(((CharacterData) node).getData());
			break;
		
		case Node.COMMENT_NODE:
			retNode = doc.createComment(((CharacterData) node).getData());
			break;
		
		// Fragments, documents, document types, entities and notations get no copy; returning null
		// also makes the parent's child loop skip them.
		case Node.DOCUMENT_FRAGMENT_NODE:
			return null;
		
		case Node.DOCUMENT_NODE:
			return null;
		
		case Node.DOCUMENT_TYPE_NODE:
			return null;
		
		case Node.ELEMENT_NODE:
			
			// Attributes are copied by plain name and value with setAttribute, so any namespace
			// information on them is not carried to the copy.
			retNode = doc.createElement(((Element) node).getTagName());
			NamedNodeMap attrs = node.getAttributes();
			
			for (int i = 0; i < attrs.getLength(); ++i) {
				Attr attr = (Attr) attrs.item(i);
				
				((Element) retNode).setAttribute(attr.getName(), attr.getValue());
			}
			
			break;
		
		case Node.ENTITY_NODE:
			return null;
		
		case Node.ENTITY_REFERENCE_NODE:
			retNode = doc.createEntityReference(node.getNodeName());
			break;
		
		case Node.NOTATION_NODE:
			return null;
		
		case Node.PROCESSING_INSTRUCTION_NODE:
			retNode = doc.createProcessingInstruction(((ProcessingInstruction) node).getTarget(), ((ProcessingInstruction) node).getData());
			break;
		
		case Node.TEXT_NODE:
			retNode = doc.createTextNode(((CharacterData) node).getData());
			break;
		
		default:
			// Any other node type also returns null and is dropped by the caller.
			return null;
		}
		
		// Children are copied depth first in document order; a child whose clone is null is left
		// out while its siblings are still copied.
		NodeList childs = node.getChildNodes();
		
		for (int i = 0; i < childs.getLength(); ++i) {
			
			Node child = cloneNode(childs.item(i));
			
			if (child != null) {
				
				retNode.appendChild(child);
			}
		}
		
		return retNode;
	}
	
	/**
	 * 获取root节点 func usage:
	 * 
	 * node.getOwnerDocument().getDocumentElement().
	 *               
	 * <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非null
	 * @return 非Null：根节点 <br>
	 *         <li>null：node参数不合法
	 * 
	 */
	public static Node getRootNode(Node node) {
		
		// A null node gives null; a Document is searched directly, any other node through its
		// owner document.
		if (node == null) {
			
			logger.error("getRootNode error: invalid node.");
			
			return null;
		}
		
		Node retNode = null;
		
		NodeList childs = null;
		
		if (node instanceof Document) {
		    
			childs = node.getChildNodes();
		} else {
		    
		    childs = node.getOwnerDocument().getChildNodes();
		}
		
		// The first element child of the document is taken, skipping any comment, processing
		// instruction or document type before it; a document with no element yields null.
		for (int i = 0; i < childs.getLength(); ++i) {
			
			if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) {
				
				retNode = childs.item(i);
				break;
			}
		}
		
		return retNode;
	}
	
	/**
	 * 从父节点下找到下标为index的子节点 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param parentNode
	 *            非Null
	 * @param specChildNodeName
	 *            非Null，非空字符串 && 非"*"
	 * @param index
	 *            [0, childNodeList.Size() - 1]
	 * @return 非Null：指定的子节点 Null：父节点下childNodeList为空、parentNode参数不合法、
	 *         specChildNodeName非法 
	 * 
	 */
	public static Node getChildNodeAt(Node parentNode, String specChildNodeName, int index) {
		
		Node retNode = null;
		
		List childNodes = getChildNodeList(parentNode, specChildNodeName);
		
		// Null means the parent or name was rejected and an empty list means nothing matched; both
		// give null.
		if (childNodes == null || childNodes.size() <= 0) {
			
			retNode = null;
		} else {
			
			// Out-of-range indexes are clamped rather than rejected: with three matches, index -1
			// returns the first and index 5 returns the third.
			if (index < 0) {
				
				retNode = (Node) childNodes.get(0);
			} else if (index >= childNodes.size()) {
				
				retNode = (Node) childNodes.get(childNodes.size() - 1);
			} else {
				
				retNode = (Node) childNodes.get(index);
			}
		}
		
		return retNode;
	}
	
	/**
	 * 从父节点下找到名字为specChildNodeName的第一个子节点 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param parentNode
	 *            非Null
	 * @param specChildNodeName
	 *            非Null，非空字符串 && 非"*"
	 * @return 非Null：指定的子节点 Null：父节点下childNodeList为空、parentNode参数不合法、
	 *         specChildNodeName非法
	 * 
	 */
	public static Node getChildNode(Node parentNode, String specChildNodeName) {
		
		// Index 0 makes this the first match in document order, or null when there is none.
		return getChildNodeAt(parentNode, specChildNodeName, 0);
	}
	
	/**
	 *获取指定名称的子节点列表 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param parentNode
	 *            非Null
	 * @param specChildNodeName
	 *            非Null，非空字符串 && 非"*"
	 * @return 非Null：子节点列表（可能为空） Null：parentNode参数不合法、specChildNodeName非法
	 * 
	 */
	public static List getChildNodeList(Node parentNode, String specChildNodeName) {
		
		// Both checks return null, which getChildNodeAt treats the same as an empty list.
		if (parentNode == null) {
			
			logger.error("getSpecChildNodeList error: invalid parent node.");
			
			return null;
		}
		
		if (specChildNodeName == null || specChildNodeName.trim().length() == 0) {
			
			logger.error("getSpecChildNodeList error: invalid child node name.");
			
			return null;
		}
		
		List specChildNodeList = new ArrayList();
		
		// getChildNodes covers only direct children, so grandchildren are never matched.
		NodeList childsList = parentNode.getChildNodes();
		
		for (int i = 0; i < childsList.getLength(); i++) {
			
			// Matching is exact and case-sensitive on getNodeName and is not limited to elements,
			// so "#text" would collect text children; "*" has no wildcard meaning and only matches
			// a node literally named so.
			if (specChildNodeName.equals(childsList.item(i).getNodeName())) {
				
				specChildNodeList.add(childsList.item(i));
			}
		}
		
		return specChildNodeList;
	}
	
	/**
	 * 获取格式化Xml文档 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param doc
	 *            非Null
	 * @param encoding
	 *            为空时使用默认编码
	 * @return 非空：格式化后的Xml文档 <br>
	 *         <li>空字符串：参数doc为Null
	 * @throws IOException
	 *             IO异常
	 * 
	 */
	public static String formatDocument(Document doc, String encoding) throws IOException {
		
		if (doc == null) {
			
			return "";
		}
		
		// A null or blank encoding falls back to CommonConstants.DEFAULT_ENCODING, used for the
		// XML declaration, the writer and the final decoding alike.
		if (encoding == null || encoding.trim().length() == 0) {
			
			encoding = CommonConstants.DEFAULT_ENCODING;
		}
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(false);
		dbf.setValidating(false);
		dbf.setIgnoringElementContentWhitespace(false);
		dbf.setCoalescing(false);
		
		// The serializer writes indented output with CRLF line ends; using one encoding name
		// throughout lets the text survive the round trip through bytes.
		OutputFormat format = new OutputFormat(doc);
		format.setEncoding(encoding);
		format.setIndenting(true);
		format.setLineSeparator("\r\n");
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An unsupported encoding name throws UnsupportedEncodingException here, which reaches the
		// caller as the declared IOException.
		OutputStreamWriter osWriter = new OutputStreamWriter(out, encoding);
		
		XMLSerializer serializer = new XMLSerializer(osWriter, format);
		
		serializer.serialize(doc);
		
		return new String(out.toByteArray(), encoding);
	}
	
	/**
	 * 获取节点的所有属性列表 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null
	 * @return 非Null：属性键值对Map（key=属性名，Value=属性值）<br>
	 *         <li>Null：参数node不合法、node没有任何属性
	 * 
	 */
	public static Map getAttributes(Node node) {
		
		if (node == null) {
			
			logger.error("getAttributes error: invalid node.");
			
			return null;
		}
		
		// A node without attributes gets null, not an empty map, so callers must test for null
		// before reading.
		if (!node.hasAttributes()) {
			
			logger.warn("getAttributes error: node has no attributes.");
			
			return null;
		}
		
		// Keys are attribute names and values their text; a HashMap keeps no attribute order.
		Map attrs = new HashMap();
		
		NamedNodeMap attrsMap = node.getAttributes();
		
		for (int i = 0; i < attrsMap.getLength(); i++) {
			
			Attr attr = (Attr) attrsMap.item(i);
			
			attrs.put(attr.getNodeName(), attr.getNodeValue());
		}
		
		return attrs;
	}
	
	/**
	 * 获取指定属性的值 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null
	 * @param attrName
	 *            非空，非空字符串
	 * @return 非Null：属性值 Null：参数node不合法、node没有任何属性、属性名不存在
	 * 
	 */
	public static String getAttributeValue(Node node, String attrName) {
		
		if (node == null) {
			
			logger.error("getAttributeValue error: invalid node.");
			
			return null;
		}
		
		// The checks run node, then attribute presence, then name, so a node with no attributes
		// returns null even for an invalid name, with only a warning logged.
		if (!node.hasAttributes()) {
			
			logger.warn("getAttributeValue error: node has no attributes.");
			
			return null;
		}
		
		if (attrName == null || attrName.trim().length() < 1) {
			
			logger.error("getAttributeValue error: invalid attribute name.");
			
			return null;
		}
		
		// The lookup is by exact name; null comes back when no attribute has it.
		Node retNode = node.getAttributes().getNamedItem(attrName);
		
		if (retNode == null) {
			
			return null;
		}
		
		return retNode.getNodeValue();
	}
	
	/**
	 * 设置指定属性的值 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null
	 * @param attrName
	 *            非空，非空字符串
	 * @param attrValue
	 *            可为空字符串
	 * 
	 */
	public static void setAttributeValue(Node node, String attrName, String attrValue) {
		
		if (node == null || node instanceof Document) {
			
			logger.error("setAttributeValue error: invalid node or node is Document.");
			
			return;
		}
		
		// An existing attribute is updated in place through Element.setAttribute, so the node must
		// be an Element; otherwise a new Attr is made in the owner document and added to the
		// node's attribute map.
		if (node.getAttributes().getNamedItem(attrName) != null) {
			
			((Element) node).setAttribute(attrName, attrValue);
		} else {
			
			NamedNodeMap attrMap = node.getAttributes();
			
			Attr newAttr = node.getOwnerDocument().createAttribute(attrName);
			
			newAttr.setValue(attrValue);
			
			attrMap.setNamedItemNS(newAttr);
		}
	}
	
	public static String getNodeValue2(Node node) {
		
		// Only the first child is read: for an element whose first child is text this is that
		// text, but when the first child is an element its DOM node value, null, is returned.
		if (node == null || node.getFirstChild() == null) {
			
			logger.error("getNodeValue error: invalid node or the node has no value.");
			
			return null;
		}
		
		return node.getFirstChild().getNodeValue();
	}
	
	/**
	 * 设置指定节点的值 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null
	 * @param nodeValue
	 *            <br>
	 * 
	 */
	public static void setNodeValue2(Node node, String nodeValue) {
		
		if (node == null || node instanceof Document) {
			
			logger.error("setNodeValue error: invalid node or node is Document.");
			
			return;
		}
		
		// The cast requires the node to be an Element.
		Element element = (Element) node;
		
		NodeList nodeList = element.getChildNodes();
		
		// A childless element gets a new text node holding the value.
		if (nodeList.getLength() == 0) {
			
			// do creation for text node
			Text text = node.getOwnerDocument().createTextNode(nodeValue);
			
			element.appendChild(text);
		} else {
			
			// Otherwise only the first text child is overwritten and other children stay as they
			// are, so an element holding only child elements is left unchanged.
			for (int i = 0; i < nodeList.getLength(); i++) {
				
				if (nodeList.item(i).getNodeType() == Node.TEXT_NODE) {
					
					Text text = (Text) nodeList.item(i);
					
					text.setNodeValue(nodeValue);
					
					break;
				}
			}
		}
	}
	
	/**
	 *获取所有元素类型的子节点列表 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param parentNode
	 *            非Null
	 * @return 非Null：子节点列表 Null：参数parentNode不合法
	 * 
	 */
	public static List getAllElementChildNodes(Node parentNode) {
		
		if (parentNode == null) {
			
			logger.error("getAllChildNodeList error: invalid parent node.");
			
			return null;
		}
		
		List allElementChildNodes = new ArrayList();
		
		// Only direct children of element type are kept, in document order; text, comments and
		// processing instructions are dropped.
		NodeList childsList = parentNode.getChildNodes();
		
		for (int i = 0; i < childsList.getLength(); i++) {
			
			Node childNode = childsList.item(i);
			
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				
				allElementChildNodes.add(childNode);
			}
		}
		
		return allElementChildNodes;
	}
	
	/**
	 *获取唯一名称子节点列表 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param parentNode
	 *            非Null
	 * @return  非Null：子节点列表 Null：参数parentNode不合法
	 * 
	 */
	public static List getUniqueChildNodeList(Node parentNode) {
		
		if (parentNode == null) {
			
			logger.error("getUniqueChildNodeList error: invalid parent node.");
			
			return null;
		}
		
		List names = new ArrayList();
		List childNodes = new ArrayList();
		
		NodeList childsList = parentNode.getChildNodes();
		
		for (int i = 0; i < childsList.getLength(); i++) {
			
			Node childNode = childsList.item(i);
			
			// The names list records each element name already taken, so only the first element of
			// each name is returned: children b, c, b give [b, c].
			if (childNode.getNodeType() == Node.ELEMENT_NODE && !names.contains(childsList.item(i).getNodeName())) {
				
				childNodes.add(childNode);
				
				names.add(childNode.getNodeName());
			}
		}
		
		return childNodes;
	}
	
	public static String getNodeXPath(Node node) {
		
		if (node == null || node instanceof Document) {
			
			logger.error("getNodeXPath error: invalid node or node is Document.");
			
			return null;
		}
		
		// A node directly under the document is named through getRootNode, which gives the
		// document's first element, so the root element's path is "/" plus its own name.
		if (node.getParentNode() instanceof Document) {
			
			return PATH_SEPARATOR + getRootNode(node).getNodeName();
		}
		
		Node parent = node.getParentNode();
		
		// Non-element ancestors such as entity references are passed over so that only element
		// names make up the path.
		while (parent.getNodeType() != Node.ELEMENT_NODE) {
			
			parent = parent.getParentNode();
		}
		
		// The path is built by recursion from the root down with no position indexes, so for root
		// a holding b holding c the result is "/a/b/c", and same-named siblings share one path.
		return getNodeXPath(parent) + PATH_SEPARATOR + node.getNodeName();
	}
	
	/**
	 *判断指定节点是否根节点 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null
	 * @return true：指定节点是根节点
	 *         <li>false：指定节点不是根节点或参数非法
	 * 
	 */
	public static boolean isRootNode(Node node) {
		
		if (node == null) {
			
			logger.error("isRootNode error: invalid node.");
			
			return false;
		}
		
		// Only a path with a single segment can equal "/" plus the node's name, which is the case
		// for the root element.
		return getNodeXPath(node).equals(PATH_SEPARATOR + node.getNodeName());
	}
	
	public static boolean isDocumentNode(Node node) {
		
		if (node == null) {
			
			logger.error("isDocumentNode error: invalid node.");
			
			return false;
		}
		
		return node instanceof Document;
	}
	
	/**
	 *删除指定属性 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null
	 * @param attrName
	 *            非空，非空字符串
	 * @return Node：如果指定属性存在 Null：参数node不合法、属性名称不合法、指定属性不存在
	 * 
	 */
	public static Node delAttribute(Node node, String attrName) {
		
		if (node == null) {
			
			logger.error("delAttribute error: invalid node.");
			
			return null;
		}
		
		if (attrName == null || attrName.trim().length() < 1) {
			
			logger.error("delAttribute error: invalid attribute name.");
			
			return null;
		}
		
		if (!node.hasAttributes()) {
			
			logger.warn("delAttribute error: the node has no attributes.");
			
			return null;
		}
		
		Node retNode = null;
		
		NamedNodeMap nnm = node.getAttributes();
		
		// The attribute is removed by name once found and the removed Attr returned; when no
		// attribute has that name the result stays null.
		for (int i = 0; i < nnm.getLength(); i++) {
			
			if (nnm.item(i).getNodeName().equals(attrName)) {
				
				retNode = nnm.removeNamedItem(attrName);
				break;
			}
		}
		
		return retNode;
	}
	
	public static void delAllAttributes(Node element) {
		
		if (element == null) {
			
			logger.error("delAllAttributes error: invalid node.");
			
			return;
		}
		
		if (!element.hasAttributes()) {
			
			logger.warn("delAllAttributes error: the node has no attributes.");
			
			return;
		}
		
		NamedNodeMap nnm = element.getAttributes();
		
		// The map is live, so each removal shifts the rest down and item(0) names an attribute
		// still present until none are left.
		while (element.hasAttributes()) {
			
			nnm.removeNamedItem(nnm.item(0).getNodeName());
		}
	}
	
	/**
	 * @return 添加到父节点下的克隆节点
	 */
	public static Node addChildNode(Node parentNode, Node childNode) {
		
		if (parentNode == null) {
			
			logger.error("addNode error: invalid parent node.");
			
			return null;
		}
		
		if (childNode == null) {
			
			logger.error("addNode error: invalid child node.");
			
			return null;
		}
		
		// 在父节点所在文档中克隆，子节点可来自其他文档或为文档片段
		Node newChild = parentNode.getOwnerDocument().importNode(childNode, true);
		
		// importNode has already made a deep copy, so childNode itself stays where it was and the
		// copy is what gets appended and returned.
		parentNode.appendChild(newChild);
		
		return newChild;
	}
	
	public static Node addElementNode(Node parentNode, String elementName, String elementValue, Map attributes) {
		
		if (parentNode == null) {
			
			logger.error("addNode error: invalid parent node.");
			
			return null;
		}
		
		if (elementName == null) {
			
			logger.error("addNode error: invalid child node name.");
			
			return null;
		}
		
		// The element is created in the parent's document; every entry of attributes is set as a
		// string attribute, so keys and values must be Strings.
		Element newElement = parentNode.getOwnerDocument().createElement(elementName);
		
		if (attributes != null && attributes.size() > 0) {
			
			String[] attrNames = (String[]) attributes.keySet().toArray(new String[0]);
			
			for (int i = 0; i < attrNames.length; i++) {
				
				newElement.setAttribute(attrNames[i], (String) attributes.get(attrNames[i]));
			}
		}
		
		// A null value becomes an empty text node, so the new element always has exactly one
		// child, a text node.
		if (elementValue == null) {
			
			elementValue = "";
		}
		
		newElement.appendChild(parentNode.getOwnerDocument().createTextNode(elementValue));
		
		parentNode.appendChild(newElement);
		
		return newElement;
	}
	
	/**
	 * 删除指定节点 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null
	 * @return Null：参数node非法、父节点非法、根节点 
	 * 
	 */
	public static Node delNode(Node node) {
		
		if (node == null) {
			
			logger.error("delNode error: node is invalid.");
			
			return null;
		}
		
		// The parent is tested before isRootNode so that a detached node, whose parent chain
		// getNodeXPath cannot walk, reaches the parent check below instead; the root element is
		// never removed.
		if (node.getParentNode() != null && isRootNode(node)) {
			
			logger.error("delNode error: can not delete root node.");
			
			return null;
		}
		
		Node parentNode = node.getParentNode();
		
		if (parentNode == null) {
			
			logger.error("delNode error: invalid parent node.");
			
			return null;
		}
		
		// The removed node is returned still owned by its document, so it can be appended
		// elsewhere in the same tree.
		return parentNode.removeChild(node);
	}
	
	/**
	 * 测试指定节点是否有指定属性 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            节点
	 * @param attrName
	 *            属性名称
	 * @return false：参数非法、属性不存在 true：属性存在
	 * 
	 */
	public static boolean hasAttribute(Node node, String attrName) {
		
		// No logging here: bad arguments and missing attributes simply give false.
		if (node == null || attrName == null || attrName.trim().length() < 1) {
			
			return false;
		}
		
		if (!node.hasAttributes()) {
			
			return false;
		}
		
		Node retNode = node.getAttributes().getNamedItem(attrName);
		
		if (retNode == null) {
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * 测试是否存在指定名称的子节点 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param parentNode
	 *            父节点
	 * @param childNodeName
	 *            子节点名称
	 * @return false：参数非法、子节点不存在 true：子节点存在
	 * 
	 */
	public static boolean hasChildNode(Node parentNode, String childNodeName) {
		
		if (parentNode == null || childNodeName == null || childNodeName.trim().length() < 1) {
			
			return false;
		}
		
		// True as soon as one direct child carries the name, found through getChildNodeList's
		// exact match.
		Node reNode = getChildNode(parentNode, childNodeName);
		
		if (reNode == null) {
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * 测试是否是合法Xml <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param xmlContent
	 *            非空，非空字符串
	 * @return false：为非法Xml true：为合法Xml
	 * 
	 */
	public static boolean isValidXml(String xmlContent) {
		
		if (xmlContent == null || xmlContent.trim().length() < 1) {
			
			return false;
		}
		
		try {
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// No validation is switched on, so only well-formedness is tested, not conformance to
			// a DTD or schema; namespace awareness also makes an undeclared prefix count as an
			// error.
			dbf.setNamespaceAware(true);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// external entities and DTDs are resolved to empty content, so nothing is fetched while checking
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			builder.parse(StreamUtils.toStream(xmlContent));
			return true;
		} catch (Exception ex) {
			
			// Any parse or setup failure counts as invalid; the reason goes only to debug output.
			logger.debug(ex.getMessage(), ex);
			return false;
		}
	}
	
	/**
	 *以指定格式获取指定节点的Xml文档 <br>
	 * <b>前置条件</b> <br>
	 * <b>后置条件</b> <br>
	 * 
	 * 
	 * @param node
	 *            非Null
	 * @param encoding
	 *            非空，非空字符串
	 * @return   如果节点合法，则返回指定节点的Xml文档<br>
	 *         <li> Null：参数非法
	 * 
	 */
	public static String toFormatString(Node node, String encoding) {
		
		if (node == null) {
			
			logger.error("toFormatString error: invalid node");
			
			return null;
		}
		
		if (encoding == null || encoding.trim().length() < 1) {
			
			encoding = CommonConstants.DEFAULT_ENCODING;
		}
		
		TransformerFactory tFactory = TransformerFactory.newInstance();
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			
			// Create transformer
			Transformer transformer = tFactory.newTransformer();
			// The same encoding name goes into the output declaration and is used below to decode
			// the bytes; no indenting property is set, so layout follows the transformer's
			// default.
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			
			// Convert DOM to XML
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return new String(out.toByteArray(), encoding);
		} catch (TransformerConfigurationException ex) {
			
			// Each failure, including an unknown encoding name, is logged and turned into a null
			// result.
			logger.error("toFormatString error: " + ex.getMessage(), ex);
			return null;
		} catch (TransformerException ex) {
			
			logger.error("toFormatString error: " + ex.getMessage(), ex);
			return null;
		} catch (UnsupportedEncodingException ex) {
			
			logger.error("toFormatString error: " + ex.getMessage(), ex);
			return null;
		}
	}
	
	public static void main(String args[]) throws Exception {
		

	}
	
}
