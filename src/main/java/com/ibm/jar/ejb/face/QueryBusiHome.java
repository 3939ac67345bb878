package com.ibm.jar.ejb.face;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <strong>文件名称: </strong>
 * <ul>QueryBusiHome.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>本文类是QueryBusiHome 的Home 接口，主要用来创建某个具体的QueryBusi 接口
 * 对象。</ul>
 */
public interface QueryBusiHome extends EJBHome {
	public QueryBusi create() throws CreateException, RemoteException;

}
