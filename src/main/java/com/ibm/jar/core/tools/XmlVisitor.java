/*
 * Finds an element by tag name, and optionally by one attribute's value, while a dom4j tree is
 * traversed, and rewrites that element's attributes from a map. Every match overwrites the stored
 * element, so getElement returns the last match after traversal.
 */
package com.ibm.jar.core.tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.VisitorSupport;

public class XmlVisitor extends VisitorSupport{
	private String objName;
	private Element element;
	private String name;
	private String attrName;
	private String attrValue;
	private HashMap replacements;
	
	public void visit(Attribute attribute){
		
	}
	
	public XmlVisitor(String name,String attrName,String attrValue,HashMap replacements){
		this.name=name;
		this.attrName=attrName;
		this.attrValue=attrValue;
		this.replacements=replacements;
	}

	public void visit(Element element){
		if(this.name!=null&&this.name.equals(element.getName())){
			// Without both an attribute name and value, only the tag name is checked and
			// replacements are not applied.
			if(attrName==null||"".equals(attrName)||attrValue==null||"".equals(attrValue)){
				this.element=element;
				return;
			}
			if(element.attributeCount()>0){
				if(this.attrValue.equals(element.attributeValue(this.attrName))){
					if(this.replacements!=null&&!replacements.isEmpty()){
						Set keys=replacements.keySet();
						for(Iterator it=keys.iterator();it.hasNext();){
							String key=(String)it.next();
							String value=(String)replacements.get(key);
							// Each map entry sets, or adds, an attribute; non-String keys or
							// values throw ClassCastException.
							element.setAttributeValue(key,value);
						}
					}
					this.element=element;	
				}
			}

		}
	}
	public String getObjName() {
		return objName;
	}

	public Element getElement() {
		return element;
	}

}
