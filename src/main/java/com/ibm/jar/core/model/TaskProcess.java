/*
 * Subclasses put a task's work in Process().
 */
package com.ibm.jar.core.model;

public abstract class TaskProcess {
	/**
	 * 任务处理动作
	 */
	public abstract void Process();

}
