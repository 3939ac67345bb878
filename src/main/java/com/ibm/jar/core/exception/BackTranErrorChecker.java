/*
 * Converts an error code found on a returned transaction object into a thrown TransException.
 */
package com.ibm.jar.core.exception;

import com.ibm.jar.core.network.BackTranObj;

/**
 * 判断返回对象中是否有异常code和异常msg 返回TransException
 */
public class BackTranErrorChecker {
	public static void throwIfError(BackTranObj tranobj)throws Exception{
		if(null != tranobj){
			String exceptionCode = tranobj.getErrorCode();
			String exceptionMessage = tranobj.getErrormsg();
			// Only a non-null code triggers the throw; the message may be null.
			if(null != exceptionCode)
			throw new TransException(exceptionMessage, exceptionCode);
		}
	}
}
