package com.ibm.jar.core.exception;

import java.sql.SQLException;

/**
 * 事务处理异常的处理
 * 1.属性
 *    属性名称            属性描述
 *    errorCode   错误代码
 *  本异常继承于Exception
 */
public class TransException extends Exception{
	private String errorCode;
	
	private String errorMessage;
	
	public TransException(SQLException e){
		super(e);
	}

	public TransException(String message){
		super(message);
	}

	/**
	 * @return Returns the errorCode.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode The errorCode to set.
	 */
	public TransException(String message,String errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

}
