/*
 * Holds one task's settings and runtime state as a serializable bean: identity, connection target,
 * timing, retry count, status flags and the class that does the work. TaskRegistry stores
 * instances keyed by infoName. Setters store values without checks.
 */
package com.ibm.jar.core.model;

import java.io.Serializable;

public class TaskInfo implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after recompiling; changing it makes older
	 * serialized forms fail to load.
	 */
	private static final long serialVersionUID = -6059766128664637918L;
	/**
	 * TaskRegistry.register uses this as the map key, so renaming after registration leaves the
	 * entry under the old key.
	 */
	private String infoName;
	/**
	 * 1000 * 5 gives 5000 ms, so five seconds by default.
	 */
	private long timeoutMillis = 1000 * 5;// 超时
	private String host;
	private String endpoint;
	private String name;
	private int port = 0;
	private int retryCount = 0;
	private int status = 0;// 0 停止，1 启动
	private int runState = 0;// 0 空闲，1 正在执行Process()
	/**
	 * This starts at 0, so callers must set a positive value before use.
	 */
	private long interval;// 定时间隔(毫秒)，须大于0
	private String className;// TaskProcess子类的全名
	/**
	 * Start and stop times are kept as free-form strings, with no format enforced here.
	 */
	private String startTime;
	private String stopTime;

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public long getTimeoutMillis() {
		return timeoutMillis;
	}

	public void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public String getInfoName() {
		return infoName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Any int is accepted, though only 0 and 1 have a meaning.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getRunState() {
		return runState;
	}

	public void setRunState(int runState) {
		this.runState = runState;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
}
