/*
 * Remote EJB interface with a single business call; EjbInvoke creates it through CommonBusiHome
 * when busiType is 1.
 */
package com.ibm.jar.ejb.face;

import com.ibm.jar.core.network.BackTranObj;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * <strong>文件名称: </strong>
 * <ul>CommonBusi.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>本接口是框架业务处理的统一入口</ul>
 */
public interface CommonBusi extends EJBObject {

	public BackTranObj dealCommonBusiness(BackTranObj tranobj) throws RemoteException;

}
