/*
 * Copies non-empty request parameters onto a target object, one for each property or select column
 * whose name matches a parameter, by calling the matching setter through InvokeProxyFactory.getVu.
 * Any failure in lookup or invocation is rethrown as IllegalArgumentException carrying the cause.
 */
package com.ibm.war.tools;

import com.ibm.jar.core.factory.InvokeProxyFactory;
import com.ibm.jar.core.strutsdef.ITableStruts;
import com.ibm.jar.core.strutsdef.PropertySetterBase;

import javax.servlet.http.HttpServletRequest;

/**
 * 将请求参数按名称绑定到对象的对应属性上
 */
public class RequestParamBinder {
	/**
	 * 将非空的请求参数写入对象的同名属性
	 * @param obj 目标对象
	 * @param request 请求
	 */
	public static void bindRequestParams(PropertySetterBase obj,HttpServletRequest request){

		try{


			String[] columns = obj.getPropertyNames();
			for (int i = 0; i < columns.length; i++) {
				String val = request.getParameter(columns[i]);
				// Absent and empty parameters are both skipped, so the object keeps its existing
				// values for them.
				if (val != null&&!"".equals(val)) {
					InvokeProxyFactory.getVu(obj, obj.getSetter(columns[i]), val);
				}
			}
		}catch(Exception e){
			throw new IllegalArgumentException("请求参数绑定错误: " + e.getMessage(), e);
		}
	}
	/**
	 * 将非空的请求参数写入对象的同名查询列
	 * @param obj 目标对象
	 * @param request 请求
	 */
	public static void bindRequestParams(ITableStruts obj,HttpServletRequest request){

		try{


			// Binds select columns rather than property names, so only those query columns are
			// filled.
			String[] columns = obj.getSelectColumns();
			for (int i = 0; i < columns.length; i++) {
				String val = request.getParameter(columns[i]);
				if (val != null&&!"".equals(val)) {
					InvokeProxyFactory.getVu(obj, obj.getMethodByName(columns[i]), val);
				}
			}
		}catch(Exception e){
			throw new IllegalArgumentException("请求参数绑定错误: " + e.getMessage(), e);
		}
	}

}
