/*
 * Sends a BackTranObj to one of four remote business EJBs chosen by its busiType, then records
 * timing and error details on the object it returns. The busiType indexes two parallel arrays,
 * ejbInterface for the home class and jndiName for the lookup name, so both arrays must keep the
 * same order as the if-chain that casts the home. Exceptions raised during lookup, checks and the
 * EJB call are caught and become an error code and message on the transfer object rather than
 * being thrown.
 */
package com.ibm.war.access;

import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.ServiceLocatorException;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.tools.ServiceLocator;
import com.ibm.jar.ejb.face.CommonBusi;
import com.ibm.jar.ejb.face.CommonBusiHome;
import com.ibm.jar.ejb.face.OnlineBusi;
import com.ibm.jar.ejb.face.OnlineBusiHome;
import com.ibm.jar.ejb.face.QueryBusi;
import com.ibm.jar.ejb.face.QueryBusiHome;
import com.ibm.jar.ejb.face.TaskBusi;
import com.ibm.jar.ejb.face.TaskBusiHome;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ejb.EJBHome;

import org.apache.log4j.Logger;

/**
 * <strong>文件名称: </strong>
 * <ul>EjbInvoke.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>该类主要完成平台ejb 的调用操作</ul>
 */
public class EjbInvoke {

	private static final Logger logger = Logger.getLogger(EjbInvoke.class);

	/**
	 * Used only as a template that invokeEjb clones for each call.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

	/**
	 * Home interface class names indexed by busiType: 0 query, 1 common, 2 online, 3 task; each
	 * entry pairs with the same index in jndiName.
	 */
	public static String[] ejbInterface =
		{
            "com.ibm.jar.ejb.face.QueryBusiHome",
            "com.ibm.jar.ejb.face.CommonBusiHome",
            "com.ibm.jar.ejb.face.OnlineBusiHome",
            "com.ibm.jar.ejb.face.TaskBusiHome"};

	/**
	 * JNDI names looked up with the same busiType index as ejbInterface.
	 */
	public static String[] jndiName =
		{ "ejb/QueryBusiHome",
            "ejb/CommonBusiHome",
            "ejb/OnlineBusiHome",
            "ejb/TaskBusiHome"
		};
	/**
	 * 按业务类型查找对应的ejb 并执行业务处理
	 * @param trans BackTranObj
	 * @return BackTranObj
	 */
	public static BackTranObj invokeEjb(BackTranObj trans) {
		long startTime = System.currentTimeMillis();
		long endTime;

		String busicode = trans.getBusicode();

		int busiType = trans.getBusiType();

		// This indexing happens outside the try block, so a busiType outside 0..3 throws
		// ArrayIndexOutOfBoundsException to the caller instead of becoming an error code.
		String jndi = jndiName[busiType];

		try {

			Class homeClass = Class.forName(ejbInterface[busiType]);

			ServiceLocator locator = ServiceLocator.getInstance();

			// The home is resolved before the payload checks below, so a ServiceLocatorException
			// here is reported as GET_EJBSOURCE_ERROR even when the payload is also missing.
			EJBHome home = locator.lookupHome(jndi, homeClass);

			trans.addLog("*********************[busi-start]******处理码["+trans.getBusicode()+"]********************\n");

			trans.addLog("jndi名称: " + jndi);
			trans.addLog("Home接口: " + ejbInterface[busiType]);
			trans.addLog("类型: " + busiType);
			// A null payload is rejected before any EJB is created; the catch copies this
			// TransException's code onto trans.
			if (trans.getObj() == null) {
				throw new TransException("通信传输对象中没有处理对象", ExceptionConst.BUSIOBJ_NOT_SET);
			}
			// Code and message are set here, and the catch then sets them again from the thrown
			// TransException.
			if (busicode == null) {
				trans.setErrormsg("action没有指定处理码!");
				trans.setErrorCode(ExceptionConst.BUSICODE_IS_NOT_DEFINE);
				throw new TransException("action没有指定处理码!", ExceptionConst.BUSICODE_IS_NOT_DEFINE);
			}
			//get EJB object
			//invoke EJB
			if (busiType == 0) {
				QueryBusi ejb = ((QueryBusiHome) home).create();
				trans=ejb.dealCommonBusiness(trans);
			} else if (busiType == 1) {
				CommonBusi ejb = ((CommonBusiHome) home).create();
				trans=ejb.dealCommonBusiness(trans);
			} else if (busiType == 2) {
				OnlineBusi ejb = ((OnlineBusiHome) home).create();
				trans=ejb.dealCommonBusiness(trans);
			} else if (busiType == 3) {
				TaskBusi ejb = ((TaskBusiHome) home).create();
				trans=ejb.dealTaskObj(trans);
			}

		} catch (Exception e) {
			// Every caught failure drops the payload, so callers see a null object next to the
			// error code.
			trans.setObj(null);

			// Lookup failures, remote failures such as a container rollback, business
			// TransExceptions with their own code, and anything else as DEFAULT_EXCEPTION.
			if (e instanceof ServiceLocatorException) {

				trans.setErrorCode(ExceptionConst.GET_EJBSOURCE_ERROR);
				trans.setErrormsg("获取ejb资源错误，错误信息为" + e.getMessage());

			} else if (e instanceof RemoteException) {
				trans.setErrorCode(ExceptionConst.EJB_TRANSACTION_ROLLBACK);
				trans.setErrormsg("容器事务回滚,错误信息为" + e.getMessage());
			} else if (e instanceof TransException) {
				trans.setErrorCode(((TransException) e).getErrorCode());
				trans.setErrormsg(e.getMessage());
			} else {
				trans.setErrorCode(ExceptionConst.DEFAULT_EXCEPTION);
				trans.setErrormsg("EjbInvoke 里" + e.getMessage());
			}

		}

		// A non-null code marks failure, whether set in the catch above or by the EJB itself.
		if (trans.getErrorCode() != null) {
			// 只保留最后一个冒号之后的错误信息
			trans.addLog(trans.getErrormsg());
			String errMsg = trans.getErrormsg();
			// Example: "a: b: c" has its last colon before " c", so the stored message becomes "
			// c" with the leading space kept; the full text was logged just above.
			int index = errMsg.lastIndexOf(":");
			if (index != -1) {
				errMsg = errMsg.substring(index + 1);
				trans.setErrormsg(errMsg);
			}
		}

		// Runs after the try/catch, so timing is logged on both the success and failure paths.
		endTime = System.currentTimeMillis();
		// 共用的格式器不是线程安全的，每次调用用自己的副本
		SimpleDateFormat sdf = (SimpleDateFormat) EjbInvoke.sdf.clone();

		trans.addLog("开始时间：" + sdf.format(new Date(startTime)));
		trans.addLog("结束时间：" + sdf.format(new Date(endTime)));
		trans.addLog("耗时" + (endTime - startTime) + "毫秒");

		trans.addLog("*********************[busi-end]******处理码["+trans.getBusicode()+"]********************\n");



		return trans;
	}
}
