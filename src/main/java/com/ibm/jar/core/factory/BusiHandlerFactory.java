/*
 * Dispatches a transaction to a handler class found by reflection. The class name is built from
 * the busicode and trans path, an instance is created, and dealBusiness is called on it with the
 * same BackTranObj.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.strutsdef.BusinessInterface;

/**
 * 用来接收来自于Dispath的Busicode，Object 
 *
 */
public class BusiHandlerFactory {
	//根据收到的busicode，得到交易代号，通过反射机制，创建出转调发类
	private static BusinessInterface getBusiHandler(BackTranObj tranobj){
		BusinessInterface rtnObj = null;
		try {
			String busicode = tranobj.getBusicode();
			String pkg = tranobj.getTransPath();
			// With no trans path, busicode "A01" resolves to
			// com.framework.jar.business.A01.BusiHandler.
			if(pkg==null||"".equals(pkg)) pkg = "com.framework.jar.business";
			Class busiclass = Class.forName(pkg+"."+busicode+".BusiHandler");
			rtnObj = (BusinessInterface) busiclass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether the class is missing, cannot be created or fails the cast, is
			// rethrown unchecked, so callers never get null.
			throw new RuntimeException("处理类创建失败: " + e, e);
		}
		return rtnObj;
	}
	
	//根据收到的busicode，object，完成交易处理
	public static BackTranObj dealBusi(BackTranObj tranobj){
		BusinessInterface businessObject = getBusiHandler(tranobj);
		return businessObject.dealBusiness(tranobj);
	}
	
	//这个方法用于在后台动态调用业务方法
	public static BackTranObj executeBusinessMethod(String busicode,Object businessObject){
		// Only busicode and payload are set before lookup.
		BackTranObj tranobj = new BackTranObj();
		tranobj.setBusicode(busicode);
		tranobj.setObj(businessObject);
		BusinessInterface busiHandler = getBusiHandler(tranobj);
		return busiHandler.dealBusiness(tranobj);
	}
}
