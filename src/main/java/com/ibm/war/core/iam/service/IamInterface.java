package com.ibm.war.core.iam.service;

import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.network.PageControl;

/**
 * <strong>文件名称: </strong>
 * <ul>IamInterface.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>主要针对用户咋平台授权操作的管理内容</ul>
 */
public interface IamInterface {
	/**
	 * 用户登录认证，现在统一由平台进行认证选取
	 */
	public BackTranObj Add();

	/**
	 * 统一更新管理
	 */
	public BackTranObj Update();

	/**
	 * 统一查询单一对象
	 */
	public BackTranObj QueryItem();

	/**
	 * 统一查询列表
	 */
	public BackTranObj Query();
	/**
	 * 列表查询，按照分页进行查询
	 * @param pageNo 页号(默认为1)
	 * @param pageSize 每页记录数(默认为1000)
	 */
	public BackTranObj Query(int pageNo,int pageSize);
	/**
	 * 分页列表查询，推荐使用
	 * @param pageControl 分页条件
	 */
	public BackTranObj Query(PageControl pageControl);

	/**
	 * 删除主体对象
	 */
	public BackTranObj Delete();

	/**
	 * 管理员更改用户密码
	 */
	public BackTranObj SetPwd();

}
