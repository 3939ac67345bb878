/*
 * Invokes a reflected method on a target, with no argument or one String, List or Boolean, turning
 * any failure into a TransException tagged INVOKE_EXCEPTION.
 */
package com.ibm.jar.core.factory;

import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.TransException;

import java.lang.reflect.Method;
import java.util.List;

public class InvokeProxyFactory {

	/**
	 * @param obj
	 * @param method
	 * @return Object
	 */
	public static Object getVu(Object obj, Method method) throws TransException {
		Object rtnObj = null;
		try {
			// A null argument array means a no-argument call.
			rtnObj = method.invoke(obj, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new TransException("Invoke Exception 调用错误",
					ExceptionConst.INVOKE_EXCEPTION);
		}
		return rtnObj;
	}

	/**
	 * 用来解决向ejb内部传值的问题
	 * 
	 * @param obj
	 * @param method
	 * @param parameter
	 *            不能为数值型，目前发现String、List、boolean
	 * @throws TransException
	 */
	public static void getVu(Object obj, Method method, Object parameter)
			throws TransException {
		try {
			// Other parameter types, null or numbers included, match no branch, so the method is
			// silently not called.
			if (parameter instanceof String) {
				String str = (String) parameter;
				// The typed array itself becomes the argument array, passing str as the sole
				// parameter.
				method.invoke(obj, new String[] { str });
			} else if (parameter instanceof List) {
				List list = (List) parameter;
				method.invoke(obj, new List[] { list });
			} else if (parameter instanceof Boolean) {
				Boolean bl = (Boolean) parameter;
				method.invoke(obj, new Boolean[] { bl });
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new TransException("Invoke Exception 调用错误",
					ExceptionConst.INVOKE_EXCEPTION);
		}
	}
}
