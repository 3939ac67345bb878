package com.framework.jar.example;

import com.ibm.jar.core.model.TaskInfo;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.war.access.EjbInvoke;

/**
 * 示例：经EjbInvoke调用CommonBusi上的业务处理，再登记、查看、停止一个定时任务
 */
public class Start {

	public static void main(String[] args) throws Exception {
		BackTranObj answer = call(1, "greet", "framework");
		System.out.println("greet answered: " + answer.getObj());

		TaskInfo task = new TaskInfo();
		task.setInfoName("count");
		task.setStatus(1);// 立即开始
		task.setInterval(200);
		task.setClassName(CountTask.class.getName());
		call(3, "task.B005", task);
		Thread.sleep(1000);

		TaskInfo seen = (TaskInfo) call(3, "task.B004", task).getObj();
		System.out.println("task " + seen.getInfoName() + ": status " + seen.getStatus()
				+ ", started " + seen.getStartTime());
		call(3, "task.B002", task);
		seen = (TaskInfo) call(3, "task.B004", task).getObj();
		System.out.println("task " + seen.getInfoName() + ": status " + seen.getStatus()
				+ ", stopped " + seen.getStopTime() + " after " + CountTask.runs.get() + " runs");
		System.exit(0);
	}

	static BackTranObj call(int busiType, String busicode, Object obj) {
		BackTranObj trans = BackTranObj.getInstance(obj);
		trans.setBusiType(busiType);
		trans.setBusicode(busicode);
		BackTranObj back = EjbInvoke.invokeEjb(trans);
		if (back.getErrorCode() != null) {
			throw new IllegalStateException(back.getErrorCode() + " " + back.getErrormsg());
		}
		return back;
	}
}
