/*
 * Drives task commands of busi type 3 through EjbInvoke and watches a static runs counter to tell
 * whether a scheduled task is executing. task builds a TaskInfo with an interval of 100, sends the
 * given command code and asserts that no error came back; view reads one task with B004. The
 * counters are shared across tests, so the waits measure growth from the current value instead of
 * absolute counts. removeAll sends B006 without a name after each test, so no task keeps running
 * into the next test.
 */
package com.ibm.jar.ejb.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.framework.jar.example.CountTask;
import com.ibm.jar.core.model.TaskInfo;
import com.ibm.jar.core.model.TaskProcess;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.war.access.EjbInvoke;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

/**
 * 任务命令(busiType 3)经容器：B005登记并启动、定时执行Process()、B004查看、B002停止、B001/B003启动与重启、B006删除。
 */
public class TaskBusiTest {

	private static BackTranObj task(String busicode, String infoName, int status) {
		TaskInfo info = new TaskInfo();
		info.setInfoName(infoName);
		info.setStatus(status);
		info.setInterval(100);
		info.setClassName(CountTask.class.getName());
		BackTranObj trans = BackTranObj.getInstance(info);
		trans.setBusiType(3);
		trans.setBusicode(busicode);
		BackTranObj back = EjbInvoke.invokeEjb(trans);
		// On failure the returned error message becomes the assertion message for the unexpected
		// error code.
		assertNull(back.getErrormsg(), back.getErrorCode());
		return back;
	}

	private static TaskInfo view(String infoName) {
		return (TaskInfo) task("task.B004", infoName, 0).getObj();
	}

	/** 等到Process()至少又执行了n次，最多5秒 */
	private static void awaitRuns(int n) throws InterruptedException {
		int target = CountTask.runs.get() + n;
		// Polls every 50 ms up to 100 times, which gives up after about 5 seconds.
		for (int i = 0; i < 100 && CountTask.runs.get() < target; i++) {
			Thread.sleep(50);
		}
		assertTrue("runs " + CountTask.runs.get() + " < " + target, CountTask.runs.get() >= target);
	}

	/** 已在执行的一次结束后，三个间隔内不再执行 */
	private static void assertNoMoreRuns() throws InterruptedException {
		// The first sleep lets a run that is already under way finish; after that the count must
		// not move during the second sleep.
		Thread.sleep(300);
		int runs = CountTask.runs.get();
		Thread.sleep(300);
		assertEquals(runs, CountTask.runs.get());
	}

	@After
	public void removeAll() {
		task("task.B006", null, 0);
	}

	@Test
	public void registeredTaskRunsOnTheTimerUntilStopped() throws Exception {
		task("task.B005", "t1", 1);
		awaitRuns(3);
		TaskInfo seen = view("t1");
		assertEquals(1, seen.getStatus());
		assertNotNull(seen.getStartTime());
		// B004 with an empty name returns a list of every task, and only t1 is registered.
		assertEquals(1, ((List) task("task.B004", "", 0).getObj()).size());

		task("task.B002", "t1", 0);
		seen = view("t1");
		assertEquals(0, seen.getStatus());
		assertNotNull(seen.getStopTime());
		assertNoMoreRuns();
	}

	@Test
	public void startRestartAndRemove() throws Exception {
		// A task registered with status 0 does not run until B001 starts it.
		task("task.B005", "t2", 0);
		assertNoMoreRuns();
		task("task.B001", "t2", 0);
		awaitRuns(2);
		// After a restart with B003 the status is back to 1 and runs continue.
		task("task.B003", "t2", 0);
		assertEquals(1, view("t2").getStatus());
		awaitRuns(2);

		task("task.B006", "t2", 0);
		// Once a task is removed, viewing it returns a null object.
		assertNull(view("t2"));
		assertNoMoreRuns();
	}

	/** 每次执行都失败的任务 */
	public static class FailingTask extends TaskProcess {
		/**
		 * Has its own counter, so its failures never touch CountTask's count.
		 */
		static final AtomicInteger runs = new AtomicInteger();

		public void Process() {
			runs.incrementAndGet();
			throw new IllegalStateException("task failed");
		}
	}

	@Test
	public void taskRunsAgainAfterItsProcessFailed() throws Exception {
		TaskInfo info = new TaskInfo();
		info.setInfoName("t3");
		info.setStatus(1);
		info.setInterval(100);
		info.setClassName(FailingTask.class.getName());
		BackTranObj trans = BackTranObj.getInstance(info);
		trans.setBusiType(3);
		trans.setBusicode("task.B005");
		assertNull(EjbInvoke.invokeEjb(trans).getErrorCode());
		for (int i = 0; i < 100 && FailingTask.runs.get() < 3; i++) {
			Thread.sleep(50);
		}
		assertTrue("runs " + FailingTask.runs.get(), FailingTask.runs.get() >= 3);
	}
}
