/*
 * Loads an XML configuration from a stream, file path, byte array or existing DOM node, decrypting
 * it first when PDEncryptManager reports it as encrypted, and keeps it as a DOM document plus a
 * current node. Every reading and editing method resolves a simple slash path through selectNodes,
 * which walks element names from the root or from the current node, and selectNode clamps an index
 * into that result. Edits change the in-memory document, and save writes it back to the original
 * file path, re-encrypting when the source was encrypted. Each constructor ends by calling init,
 * which fixes the current node and may copy it into a document of its own.
 */
package com.ibm.jar.core.common.config.xml.impl;

import com.ibm.jar.core.common.CommonConstants;
import com.ibm.jar.core.common.config.ConfigException;
import com.ibm.jar.core.common.config.xml.XmlConfig;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.encrypt.EncryptException;
import com.ibm.jar.core.common.encrypt.PDEncryptManager;
import com.ibm.jar.core.common.util.StreamUtils;
import com.ibm.jar.core.common.util.StringUtil2;
import com.ibm.jar.core.common.util.XmlUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XDomConfig implements XmlConfig  {
	protected static AppLogger log = LoggerFactory.newLogger(XDomConfig.class);
	/**
	 * Set only by the path constructor, so save works only on instances built from a file path.
	 */
	private String filePath;
	private String encoding = CommonConstants.DEFAULT_ENCODING;
	private String version = "1.0";
	/**
	 * Detected from the input by the constructors and read again by save to decide whether the
	 * written bytes are encrypted.
	 */
	private boolean encrypted = false;
	/**
	 * When true, init copies the current node into a new document, so later edits never reach the
	 * document that was passed in.
	 */
	private boolean wrapped = false;
	private Document document;
	/**
	 * Current node: the base for relative paths in selectNodes, and the root after init unless a
	 * non-document node was given.
	 */
	private Node node;
	
	/**
	 * The buffered stream is both checked for encryption and then either decrypted or parsed, so
	 * both steps read from one stream.
	 */
	public XDomConfig(InputStream in) throws ConfigException {
		InputStream is = new BufferedInputStream(in);
		try {
			PDEncryptManager cm = PDEncryptManager.getInstance();
			encrypted = cm.isEncrypted(is);
			if (encrypted) {
				byte[] bs = cm.decrypt(is);
				is = StreamUtils.toStream(bs);
			}
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are turned off below, so the parser does not
			// load entity content from outside the input.
			dbf.setNamespaceAware(true);
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.parse(is);
			
			// init runs only after a successful parse, so document is never null there for this
			// constructor.
			init();
			
		} catch (IOException e) {
			log.error("read xml config error: " + e.getMessage(), e);
			throw new ConfigException("read xml config error: " + e.getMessage(), e);
		} catch (SAXException e) {
			log.error("xml parse error: " + e.getMessage(), e);
			throw new ConfigException("xml parse error: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			log.error("creates a new instance of DocumentBuilderFactory error: " + e.getMessage(), e);
			throw new ConfigException("creates a new instance of DocumentBuilderFactory error: " + e.getMessage(), e);
		} catch (EncryptException e) {
			log.error("xml InputerStream decrypt error: " + e.getMessage(), e);
			throw new ConfigException("xml InputerStream decrypt error: " + e.getMessage(), e);
		} finally {
			// This closes whichever stream is current, which is the decrypted in-memory stream
			// when the input was encrypted.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error("close xml InputStream error: " + e.getMessage(), e);
				}
			}
		}
	}

	public XDomConfig(String fpath) throws ConfigException {
		this.filePath = fpath;
		InputStream is = null;
		try {
			is = new FileInputStream(fpath);
			PDEncryptManager cm = PDEncryptManager.getInstance();
			encrypted = cm.isEncrypted(is);
			if (encrypted) {
				byte[] bs = cm.decrypt(is);
				// The file stream is closed here because the variable is replaced by the decrypted
				// stream, and only that stream reaches the finally block.
				is.close();
				is = StreamUtils.toStream(bs);
			}
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.parse(is);
			
			init();
			
		} catch (IOException e) {
			log.error("read xml config[" + fpath + "] error: " + e.getMessage(), e);
			throw new ConfigException("read xml config[" + fpath + "] error: " + e.getMessage(), e);
		} catch (SAXException e) {
			log.error("xml parse error: " + e.getMessage(), e);
			throw new ConfigException("xml parse error: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			log.error("creates a new instance of DocumentBuilderFactory error: " + e.getMessage(), e);
			throw new ConfigException("creates a new instance of DocumentBuilderFactory error: " + e.getMessage(), e);
		} catch (EncryptException e) {
			log.error("xml InputerStream decrypt error: " + e.getMessage(), e);
			throw new ConfigException("xml InputerStream decrypt error: " + e.getMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error("close xml InputStream error: " + e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Encryption is checked and undone on the whole array, and only the plain bytes are wrapped in
	 * a stream for parsing.
	 */
	public XDomConfig(byte[] bytes) throws ConfigException {
		InputStream is = null;
		try {
			PDEncryptManager cm = PDEncryptManager.getInstance();
			encrypted = cm.isEncrypted(bytes);
			byte[] bs = bytes;
			if (encrypted) {
				bs = cm.decrypt(bytes);
			}
			is = StreamUtils.toStream(bs);
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.parse(is);
			
			init();
			
		} catch (IOException e) {
			log.error("read xml bytes error.", e);
			throw new ConfigException("read xml bytes error.", e);
		} catch (SAXException e) {
			log.error("xml parse error.", e);
			throw new ConfigException("xml parse error.", e);
		} catch (ParserConfigurationException e) {
			log.error("creates a new instance of DocumentBuilderFactory error.", e);
			throw new ConfigException("creates a new instance of DocumentBuilderFactory error.", e);
		} catch (EncryptException e) {
			log.error("xml bytes decrypt error.", e);
			throw new ConfigException("xml bytes decrypt error.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error("close xml InputStream error.");
				}
			}
		}
	}

	/**
	 * A Document becomes the document with the current node left null, and any other node brings
	 * its owner document and becomes the current node. A null node leaves document null, so init
	 * throws a ConfigException.
	 */
	public XDomConfig(Node node, boolean wrapped) throws ConfigException {
		if (node != null) {
			if (node instanceof Document) {
				this.document = (Document) node;
			} else {
				this.document = node.getOwnerDocument();
				this.node = node;
			}
		}
		this.wrapped = wrapped;
		init();
	}

	public synchronized void init() throws ConfigException {
		if (document == null) {
			log.error("LightXDomConfig init error: document is null");
			throw new ConfigException("LightXDomConfig init error: document is null");
		}
		// Wrapping imports a deep copy of the current node, or of the root when none is set, into
		// a new document and makes that copy both the root and the current node.
		if (wrapped) {
			// copy the current node (or the root) into a document of its own
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.newDocument();
				if (node != null) {
					Node cloneNode = doc.importNode(node, true);
					doc.appendChild(cloneNode);
					node = cloneNode;
				} else {
					Node cloneNode = doc.importNode(XmlUtil.getRootNode(document), true);
					doc.appendChild(cloneNode);
					node = cloneNode;
				}
				document = doc;				
			} catch (ParserConfigurationException e) {
				log.error("create new XML Document error.", e);
				throw new ConfigException("create new XML Document error.", e);
			}
			
		} else {
			// Without wrapping, the current node defaults to the root element, so relative paths
			// start at the root.
			if (node == null) {
				node = XmlUtil.getRootNode(document);
			}
		}
	}
	
	public synchronized void save() throws ConfigException {
		// Instances built from a stream, bytes or node have no file path and always fail here.
		if (filePath == null || filePath.trim().length() == 0) {
			log.error("save xml error, filepath is vaild.");
			throw new ConfigException("save xml error, filepath is vaild.");
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			// The text is encoded with the configured encoding before any encryption, so
			// setEncoding changes the bytes written.
			byte[] bs = toXmlString().getBytes(encoding);
			if (encrypted) {
				bs = PDEncryptManager.getInstance().encrypt(bs);
			}
			fos.write(bs);
			fos.flush();
		} catch (IOException e) {
			log.error("save xml config[" + filePath + "] error.", e);
			throw new ConfigException("save xml config[" + filePath + "] error.", e);
		} catch (EncryptException e) {
			log.error("xml bytes encrypt error.", e);
			throw new ConfigException("xml bytes encrypt error.", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					log.error("close FileOutputStream error.");
				}
			}
		}
	}
	
	public Node getRootNode() throws ConfigException {
		// Reads the root from the current document, which after wrapping is the copy and not the
		// node's original document.
		return XmlUtil.getRootNode(document);
	}
	
	public String toXmlString() throws ConfigException {
		String xmlstr = null;
		try {
			xmlstr = XmlUtil.formatDocument(document, encoding);
		} catch (IOException e) {
			log.error("convert xml document error.", e);
			throw new ConfigException("convert xml document error.", e);
		}
		return xmlstr;
	}
	
	public String getCurrentNodeXml() throws ConfigException {
		// Gives the path of the current node as computed by XmlUtil.getNodeXPath, not its markup.
		return XmlUtil.getNodeXPath(node);
	}
	
	public List selectNodes(String xpath) throws ConfigException {
		if (xpath == null || xpath.trim().length() < 1) {
			log.error("getNodeList error: invalid xpath.");
			throw new ConfigException("getNodeList error: invalid xpath.");
		}
		String path = XmlUtil.normalizePath(xpath);
		// A path with a leading slash splits into an empty first segment, for example
		// "/Draw/Position" gives "", "Draw", "Position"; that empty segment marks an absolute
		// path.
		String[] segments = StringUtil2.split(path, "/");
		int j = 0;
		Node refnode = null;
		List retnodes = new ArrayList();
		// an absolute path starts at the root node, a relative one at the current node
		if (segments[0].equals("")) {
			// The first named segment must equal the root element name, otherwise the path fails.
			// A path naming only the root, such as "/Draw", returns a list holding just the root.
			if (segments[1].equals(XmlUtil.getRootNode(document).getNodeName())) {
				if (segments.length <= 2) {
					retnodes.add(XmlUtil.getRootNode(document));
					return retnodes;
				} else {
					j = 2;
					refnode = XmlUtil.getRootNode(document);
				}
			} else {
				log.error("getNodeList error: the root of the xpath can not be matched RootNode.");
				throw new ConfigException("getNodeList error: the root of the xpath can not be matched RootNode.");
			}
		} else {
			refnode = this.node;
		}
		// Every segment but the last is followed through the first child with that name only, so
		// "/Draw/Position/width" starts at the root, steps into the first Position, and leaves j
		// at 3 for "width". For a relative path "a/b" the walk starts at the current node with j
		// at 0.
		for (; j < segments.length - 1; j++) {
			refnode = XmlUtil.getChildNodeAt(refnode, segments[j], 0);
			if (refnode == null) {
				log.error("getNodeList error: there is one or more invalid node(s) in the xpath.");
				throw new ConfigException("getNodeList error: there is one or more invalid node(s) in the xpath.");
			}
		}
		// j now points at the last path segment
		NodeList nlist = refnode.getChildNodes();
		// All direct children whose name equals the last segment are collected in document order,
		// so the result is empty, not an error, when none match.
		for (int i = 0; i < nlist.getLength(); i++) {
			if (segments[j].equals(nlist.item(i).getNodeName())) {
				retnodes.add(nlist.item(i));
			}
		}
		return retnodes;
	}

	/**
	 * An empty match list is an error, but a bad index only logs a warning and is clamped. With
	 * three matches, index 9 returns the third node and index -1 returns the first.
	 */
	public Node selectNode(String xpath, int index) throws ConfigException {
		List retnodes = selectNodes(xpath);		
		if (retnodes == null || retnodes.size() <= 0) {
			log.error("getNode error: invalid node list.");
			throw new ConfigException("getNode error: invalid node list.");
		}
		int realIndex = index;
		if (index < 0) {
			log.warn("getNode warning: index number is less than 0.");
			realIndex = 0;
		} else if (retnodes.size() - 1 < index) {
			log.warn("getNode warning: node list size is less than index number.");
			realIndex = retnodes.size() - 1;
		}
		return (Node) retnodes.get(realIndex);
	}

	public Node selectFirstNode(String xpath) throws ConfigException {
		return selectNode(xpath, 0);
	}

	public Map getNodeAttributes(String xpath, int index) throws ConfigException {
		Node node = selectNode(xpath, index);
		return XmlUtil.getAttributes(node);
	}

	public String getNodeAttribute(String xpath, int index, String attribute)
			throws ConfigException {
		Node node = selectNode(xpath, index);
		return XmlUtil.getAttributeValue(node, attribute);
	}

	public String getNodeText(String xpath, int index) throws ConfigException {
		Node node = selectNode(xpath, index);
		return XmlUtil.getNodeValue2(node);
	}
	
	/**
	 * Returns null rather than an empty list when nothing matches. Each text is fetched through
	 * getNodeText with the same path, so the path is resolved again for every entry.
	 */
	public List getNodeTexts(String xpath) throws ConfigException {
		List nodes = selectNodes(xpath);
		if (nodes == null || nodes.size() <= 0) {
			return null;
		}
		List retnodes = new ArrayList();
		for (int i = 0; i < nodes.size(); i++) {
			retnodes.add(getNodeText(xpath, i));
		}
		return retnodes;
	}
	
	/**
	 * Keeps the first occurrence of each text in document order. contains uses equals, so repeated
	 * texts, including repeated nulls, appear once.
	 */
	public List getDistinctNodeTexts(String xpath) throws ConfigException {
		List nodes = selectNodes(xpath);
		if (nodes == null || nodes.size() <= 0) {
			return null;
		}
		List retnodes = new ArrayList();
		for (int i = 0; i < nodes.size(); i++) {
			String text = getNodeText(xpath, i);
			if (!retnodes.contains(text)) {
				retnodes.add(text);
			}
		}
		return retnodes;
	}

	public List getChildNodes(String xpath, int index) throws ConfigException {
		Node node = selectNode(xpath, index);
		return XmlUtil.getAllElementChildNodes(node);
	}

	public List getChildNodeNames(String xpath, int index)
			throws ConfigException {
		Node node = selectNode(xpath, index);
		return XmlUtil.getUniqueChildNodeList(node);
	}

	public void setNodeText(String xpath, int index, String txt) throws ConfigException {
		Node node = selectNode(xpath, index);
		XmlUtil.setNodeValue2(node, txt);
	}

	public void setNodeAttribute(String xpath, int index, String attribute,
			String value) throws ConfigException {
		Node node = selectNode(xpath, index);
		XmlUtil.setAttributeValue(node, attribute, value);
	}

	public Node addChildNode(String xpath, int index, Node childNode)
			throws ConfigException {
		if (childNode == null) {
			log.error("addChildNode error: invalid child node.");
			throw new ConfigException("addChildNode error: invalid child node.");
		}
		Node node = selectNode(xpath, index);
		if (node == null) {
			log.error("addChildNode error: invalid parent node.");
			throw new ConfigException("addChildNode error: invalid parent node.");
		}
		// The parent is chosen with selectNode, so an index beyond the matches attaches the child
		// to the last matching parent.
		return XmlUtil.addChildNode(node, childNode);
	}

	public Node addChildNodeWithAttributes(String xpath, int index, String childNodeName, 
			String childNodeValue, Map attributes) throws ConfigException {
		Node node = selectNode(xpath, index);
		if (node == null) {
			log.error("addChildNode error: invalid parent node.");
			throw new ConfigException("addChildNode error: invalid parent node.");
		}
		return XmlUtil.addElementNode(node, childNodeName, childNodeValue, attributes);
	}

	/**
	 * The child path is the parent path plus the child name, so only the first parent matching the
	 * path is searched. Because of selectNode clamping, an out-of-range index removes the last
	 * child of that name.
	 */
	public Node removeChildNode(String xpath, String childName, int index)
			throws ConfigException {
		if (xpath == null || xpath.trim().length() < 1) {
			log.error("delChildNode error: invalid parent xpath.");
			throw new ConfigException("delChildNode error: invalid parent xpath.");
		}
		if (childName == null || childName.trim().length() < 1) {
			log.error("delChildNode error: invalid child node name.");
			throw new ConfigException("delChildNode error: invalid child node name.");
		}
		String pxpath = XmlUtil.normalizePath(xpath);
		pxpath += "/" + childName;
		Node cnode = selectNode(pxpath, index);
		return XmlUtil.delNode(cnode);
	}
	
	public void removeChildNodes(String xpath, String childName) throws ConfigException {
		if (xpath == null || xpath.trim().length() < 1) {
			log.error("delChildNode error: invalid parent xpath.");
			throw new ConfigException("delChildNode error: invalid parent xpath.");
		}
		if (childName == null || childName.trim().length() < 1) {
			log.error("delChildNode error: invalid child node name.");
			throw new ConfigException("delChildNode error: invalid child node name.");
		}
		String pxpath = XmlUtil.normalizePath(xpath);
		pxpath += "/" + childName;
		// The matches are collected before any deletion, so removing nodes does not shift the list
		// being looped over. No match is not an error.
		List cnodes = selectNodes(pxpath);
		if (cnodes != null && cnodes.size() > 0) {
			for (int i = 0; i < cnodes.size(); i++) {
				Object object = cnodes.get(i);
				if (object instanceof Node) {
					XmlUtil.delNode((Node) object);
				}
			}
		}
	}

	public Node createChildNode(String xpath, int index, String childName)
			throws ConfigException {
		Node node = selectNode(xpath, index);
		// Adds an element with no text and no attributes under the selected node and returns what
		// XmlUtil.addElementNode returns.
		return XmlUtil.addElementNode(node, childName, null, null);
	}

	public void removeNode(String xpath, int index) throws ConfigException {
		Node node = selectNode(xpath, index);
		XmlUtil.delNode(node);
	}

	public URL getUrl() {
		return null;
	}

	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	public String getEncoding() {
		return encoding;
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public boolean isWrapped() {
		return wrapped;
	}

	public void setWrapped(boolean wrapped) {
		this.wrapped = wrapped;
	}

	public Document getDocument() {
		return document;
	}

	public Node getNode() {
		return node;
	}

	/**
	 * A null node gives false, and any other node gives the result of XmlUtil.isRootNode.
	 */
	public boolean isValidNode(Node node) throws ConfigException {
		if (node == null ) {
			return false;
		}
		return XmlUtil.isRootNode(node);
	}

	/**
	 * Any ConfigException from path resolution, such as a blank path or a root name that does not
	 * match, gives false instead of an error. A negative index gives true whenever at least one
	 * node matches, since only the upper bound is checked.
	 */
	public boolean hasNode(String xpath, int index) throws ConfigException {
		List retnodes = null;
		try { 
			retnodes = selectNodes(xpath);
		} catch (ConfigException e) {
			return false;
		}
		if (retnodes == null || retnodes.size() < 1) {
			return false;
		}
		if (retnodes.size() - 1 < index) {
			return false;
		}
		return true;
	}

	public boolean hasNodeAttribute(String xpath, int index, String attribute)
			throws ConfigException {
		// Uses selectNode, so unlike hasNode an unmatched path throws and an out-of-range index
		// checks the last match.
		Node node = selectNode(xpath, index);
		return XmlUtil.hasAttribute(node, attribute);
	}

	/**
	 * Runs a sequence of edits against a local file: removals, attribute and text updates, a new
	 * child with attributes, and a final existence check.
	 */
	public static void main(String[] args) throws Exception {
		XDomConfig xc = new XDomConfig("e:\\pie.xml");
		// Removing the first Position means the next call edits whatever Position node is now
		// first.
		xc.removeNode("/Draw/Position", 0);
		xc.setNodeAttribute("/Draw/Position", 0, "address", "shayi");
		
		Map atts = new HashMap();
		atts.put("prex", "300%");
		xc.addChildNodeWithAttributes("/Draw/Position", 0, "width", "800", atts);
		xc.setNodeAttribute("/Draw/Position/width", 0, "prex", "100%");
		
		xc.removeChildNodes("/Draw/", "DataArr");
		xc.removeChildNodes("/Draw/", "title");
		// Index 9 is clamped by selectNode to the last top element when fewer than ten exist, so
		// the text of that last one is set.
		xc.setNodeText("/Draw/Position/top", 9, "8000");
		// Prints true only if at least 101 Position children of the root exist.
		System.out.println(xc.hasNode("/Draw/Position", 100));
	}
}
