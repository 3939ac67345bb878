package com.ibm.jar.ejb.face;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <strong>文件名称: </strong>
 * <ul>CommonBusiHome.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>本文类是CommonBusiHome 的Home 接口，主要用来创建某个具体的CommonBusi 接口
 * 对象。</ul>
 */
public interface CommonBusiHome extends EJBHome {
	public CommonBusi create() throws CreateException, RemoteException;

}
