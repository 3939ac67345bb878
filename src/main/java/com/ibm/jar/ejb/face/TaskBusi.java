/*
 * Remote EJB interface whose dealTaskObj call EjbInvoke uses, through TaskBusiHome, when busiType
 * is 3.
 */
package com.ibm.jar.ejb.face;

import com.ibm.jar.core.network.BackTranObj;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * <strong>文件名称: </strong>
 * <ul>TaskBusi.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>本接口是任务业务处理的执行入口</ul>
 */
public interface TaskBusi extends EJBObject {

	public BackTranObj dealTaskObj(BackTranObj tranobj) throws RemoteException;

}
