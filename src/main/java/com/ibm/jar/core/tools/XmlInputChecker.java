/*
 * Parses an XML file at a fixed path with dom4j and walks the tree with an XmlVisitor set up for
 * an input element whose name attribute is accountModel.id. If the element it finds has no input
 * child, the whole document is printed. Any read or visit error is printed and swallowed.
 */
package com.ibm.jar.core.tools;

import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * <p>
 * Description: xmlInputChecker 在TIMService.xml中查找name为accountModel.id的input元素，若其下无input子元素则输出文档内容
 * </p>
 */
public class XmlInputChecker {
	public XmlInputChecker() {

	}
	
	public static void checkTimServiceXml(String[] args) {
		try {
			HashMap hp = new HashMap();
			hp.put("value", "bbbbb");
			SAXReader read = new SAXReader();
			// The path is absolute and fixed; if the file is missing, the read throws and the
			// catch below handles it.
			Document doc = read.read("d:\\TIMService.xml");
			Element root = doc.getRootElement();

			XmlVisitor vis = new XmlVisitor("input", "name", "accountModel.id",
					hp);
			root.accept(vis);
            
			Element item = vis.getElement();
			// A null element means no match, and then nothing is printed.
			if (item != null){
				Element t = item.element("input");	
				if( t == null ){
					System.out.println( doc.asXML() );
				}			    
				
			}				
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call returns a new object; no instance is shared.
	 */
	static public XmlInputChecker getInstance() {
		return new XmlInputChecker();
	}
}
