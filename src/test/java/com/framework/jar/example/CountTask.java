package com.framework.jar.example;

import com.ibm.jar.core.model.TaskProcess;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 示例任务：每次执行打印并计数
 */
public class CountTask extends TaskProcess {
	public static final AtomicInteger runs = new AtomicInteger();

	public void Process() {
		System.out.println("task run " + runs.incrementAndGet());
	}
}
