package com.ibm.jar.ejb.face;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <strong>文件名称: </strong>
 * <ul>TaskBusiHome.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>本文类是TaskBusiHome 的Home 接口，主要用来创建某个具体的TaskBusi 接口
 * 对象。</ul>
 */
public interface TaskBusiHome extends EJBHome {

	/**
	 *
	 * @throws CreateException
	 * @throws RemoteException
	 * @return TaskBusi
	 */
	public TaskBusi create() throws CreateException, RemoteException;

}
