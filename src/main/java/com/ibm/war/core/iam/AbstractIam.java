/*
 * Base class for web-side operation objects that copy the public fields obj, type, busiType and
 * the paging values into a BackTranObj and send it either through EjbInvoke or straight to
 * BusiHandlerFactory, depending on ejbUsed. Subclasses set those fields before calling Invoke;
 * QueryItem builds on Query(int,int), which this abstract class leaves to subclasses.
 */
package com.ibm.war.core.iam;

import com.ibm.jar.core.factory.BusiHandlerFactory;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.network.PageControl;
import com.ibm.jar.core.tools.Const;
import com.ibm.war.access.EjbInvoke;
import com.ibm.war.core.iam.service.IamInterface;

import java.util.List;

/**
 * <strong>文件名称: </strong>
 * <ul>AbstractIam.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>本方法将的目的是对WEB层存取处理的ejb位置进行一次映射，实现将ejb处理和非ejb处理的一次确定</ul>
 */
public abstract class AbstractIam implements IamInterface {

	/**
	 * True by default, so requests take the EJB path unless setEjbUsed(false) is called.
	 */
	private boolean ejbUsed = true;

	private String transPath = "com.framework.jar.business";


	public Object obj;

	public AbstractIam() {

	}

	/**
	* @return Returns the transPath.
	*/
	public String getTransPath() {
		return transPath;
	}

	/**
	 * @param transPath The transPath to set.
	 */
	public void setTransPath(String transPath) {
		this.transPath = transPath;
	}
	/**
	 * @return Returns the ejbUsed.
	 */
	public boolean isEjbUsed() {
		return ejbUsed;
	}

	/**
	 * @param ejbUsed The ejbUsed to set.
	 */
	public void setEjbUsed(boolean ejbUsed) {
		this.ejbUsed = ejbUsed;

	}
	public String type;
	/**
	 * Copied to the transfer object, where EjbInvoke uses it as an index from 0 to 3.
	 */
	public int busiType;
	public int pageNo;
	public int pageSize;
	public BackTranObj Invoke() {
		BackTranObj trans = BackTranObj.getInstance(obj);
		// Non-positive paging is normalised: pageNo 0 becomes 1 and pageSize -5 becomes
		// Const.MaxPageSize.
		if (pageNo <= 0) {
			pageNo = 1;
		}
		if (pageSize <= 0) {
			pageSize = Const.MaxPageSize;
		}
		trans.setPc(new PageControl());
		trans.getPc().setCpage(pageNo);
		trans.getPc().setPagesize(pageSize);
		trans.setBusicode(type);
		trans.setBusiType(busiType);
		trans.setTransPath(transPath);

		if (ejbUsed) {
			return EjbInvoke.invokeEjb(trans);
		} else {
			return BusiHandlerFactory.dealBusi(trans);
		}
	}
	/**
	 * Uses the given PageControl as it is, without the defaults that Invoke() applies.
	 */
	public BackTranObj Invoke(PageControl pc) {
		BackTranObj trans = BackTranObj.getInstance(obj);
		trans.setPc(pc);
		trans.setBusicode(type);
		trans.setBusiType(busiType);
		trans.setTransPath(transPath);

		if (ejbUsed) {
			return EjbInvoke.invokeEjb(trans);
		} else {
			return BusiHandlerFactory.dealBusi(trans);
		}
	}


	/**
	 * 管理员更改用户密码
	 */
	public BackTranObj SetPwd() {
		return null;
	}
	/**
	 * 统一查询对象
	 */
	public BackTranObj Query() {
		return Query(1, Const.MaxPageSize);

	}
	/**
	 * Requests page 1 with size 1; a non-empty List result is replaced by its first element, and
	 * an empty or null list leaves a null object.
	 */
	public BackTranObj QueryItem() {
		BackTranObj trans=Query(1,1);

		if(trans!=null){
			List list=(List)trans.getObj();
			if(list!=null&&!list.isEmpty()){
				trans.setObj(list.get(0));
			}else{
				trans.setObj(null);
			}

		}
		return trans;
	}

}
