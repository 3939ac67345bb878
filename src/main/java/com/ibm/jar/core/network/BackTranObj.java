/*
 * Carries one business request or reply: a code, a type, a path, a payload object, paging control
 * and error details. It also collects a trace log and a flag that starts true and is cleared by
 * notneedback. getInstance is a shortcut that creates an envelope around a payload.
 */
package com.ibm.jar.core.network;

import java.io.Serializable;

/**
 * 业务请求和应答的信封：处理码、业务类型、处理路径、业务对象、分页信息和错误信息。
 * obj中的对象也必须可序列化(经EJB远程接口传递)。
 */
public class BackTranObj implements Serializable {
	private String busicode;
	private int busiType;
	private String transPath;
	private Object obj;
	private PageControl pc;
	private String errorCode;
	private String errormsg;
	/**
	 * Grows with every addLog call and is never cleared here.
	 */
	private StringBuffer log = new StringBuffer();
	/**
	 * Starts true; only notneedback clears it.
	 */
	private boolean needBack = true;
	private int serioCount;

	public static BackTranObj getInstance(Object obj) {
		// All other fields keep their defaults: null strings, type 0, no paging control.
		BackTranObj bto = new BackTranObj();
		bto.setObj(obj);
		return bto;
	}

	public String getBusicode() {
		return busicode;
	}

	public void setBusicode(String busicode) {
		this.busicode = busicode;
	}

	/**
	 * 业务类型：0 查询，1 普通，2 联机，3 任务
	 */
	public int getBusiType() {
		return busiType;
	}

	public void setBusiType(int busiType) {
		this.busiType = busiType;
	}

	public String getTransPath() {
		return transPath;
	}

	public void setTransPath(String transPath) {
		this.transPath = transPath;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public PageControl getPc() {
		return pc;
	}

	public void setPc(PageControl pc) {
		this.pc = pc;
	}

	/**
	 * 错误码(ExceptionConst)，null表示没有错误
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	/**
	 * 记录处理过程的跟踪日志
	 */
	public void addLog(String msg) {
		// Each message ends with a newline, so the log reads one entry per line.
		log.append(msg).append("\n");
	}

	/**
	 * 标记为不需要应答
	 */
	public void notneedback() {
		needBack = false;
	}

	public void setSerioCount(int serioCount) {
		this.serioCount = serioCount;
	}
}
