/*
 * A session bean whose one working business method passes a request object to BusiHandlerFactory
 * and returns the reply. A reply whose error code starts with "ERR" is treated as a failure. Every
 * failure is logged and reaches the client as an EJBException whose message has font tags
 * stripped. The lifecycle callbacks do nothing except store the session context.
 */
package com.ibm.jar.ejb.bean;

import com.ibm.jar.core.factory.BusiHandlerFactory;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.tools.StringUtil2;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

public class CommonBusi implements SessionBean
{
   
    private final static Logger log=Logger.getLogger(CommonBusi.class);
    
    private static final long serialVersionUID = -8173325496424303915L;
    private SessionContext context;

    /**
     * ejb创建方法，用户定义
     * @throws CreateException
     */
    public void ejbCreate() throws CreateException
    {
    }

    /**
     * ejb激活时，由容器调用
     * @throws EJBException
     */
    public void ejbActivate() throws EJBException
    {
    }

    /**
     * ejb钝化时，由容器调用
     * @throws EJBException
     */
    public void ejbPassivate() throws EJBException
    {
    }

    /**
     * ejb从容器中删除时，由容器调用
     * @throws EJBException
     */
    public void ejbRemove() throws EJBException
    {
    }

    /**
     * ejb设置session context时，由容器调用
     * @throws EJBException
     */
    public void setSessionContext( SessionContext ctx ) throws EJBException
    {

        this.context = ctx;
    }

    /**
     * 实际业务方法
     * @throws EJBException
     */
    public void replaceWithRealBusinessMethod() throws EJBException
    {

    }

    /**
     * 公共业务方法，根据请求中busicode转到相应的业务方法
     * @param obj 请求对象
     * @return 应答对象
     */
    public BackTranObj dealCommonBusiness( BackTranObj obj ) throws EJBException
    {
        BackTranObj bk = null;

        try
        {
            bk = BusiHandlerFactory.dealBusi( obj );

            String errorcode = bk.getErrorCode();
            // A null error code counts as success; only codes starting with "ERR" are failures.
            if( errorcode != null && errorcode.startsWith("ERR") )
            {
                // Thrown inside the try so that the catch below handles it like any other failure,
                // using the reply's error message as text.
                throw new Exception(bk.getErrormsg());
            }
            return bk;
        }
        catch( Exception e )
        {
            String tmpmsg = e.getMessage();

            log.error(e.getMessage());

            // Only the processed message is passed on; the original exception is not attached as
            // the cause.
            throw new EJBException( StringUtil2.stripFontTags( tmpmsg ) );
        }
    }

}
