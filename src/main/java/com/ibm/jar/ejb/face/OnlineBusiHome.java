package com.ibm.jar.ejb.face;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <strong>文件名称: </strong>
 * <ul>OnlineBusiHome.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>本文类是OnlineBusi 对象的Home 接口，主要用来创建具体的OnlineBusi 接口
 * 对象。</ul>
 */
public interface OnlineBusiHome extends EJBHome {
	public OnlineBusi create() throws CreateException, RemoteException;

}
