/*
 * Wraps the JDBC connection of an ITableSession in simple local-transaction calls, plus a JNDI
 * lookup of the container's UserTransaction. Callers start, then commit or roll back, then cancel
 * to return the connection to auto-commit. Each failure is rethrown as TransException with a
 * status code, and the original exception is not kept.
 */
package com.ibm.jar.core.tools;

import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.strutsdef.ITableSession;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

public class TransactionUtil
{

    /**
     * With auto-commit off, later statements on this connection form one transaction until commit
     * or rollback.
     */
    public static void startTransaction( ITableSession session ) throws TransException
    {
        Connection connection = session.getConn();
        try
        {
            connection.setAutoCommit( false );
        }
        catch ( Exception e )
        {
            throw new TransException( "启动jdbc事务错误", ExceptionConst.STATUS_TRACTION_ERR );
        }
    }

    /**
     * Under JDBC, switching auto-commit back on while a transaction is open commits that
     * transaction.
     */
    public static void cancelTransaction( ITableSession session ) throws TransException
    {
        Connection connection = session.getConn();
        try
        {
            connection.setAutoCommit( true );
        }
        catch ( Exception e )
        {
            throw new TransException( "取消jdbc事务错误", ExceptionConst.STATUS_TRACTION_ERR );
        }
    }

    /**
     * JDBC makes commit and rollback throw in auto-commit mode, so startTransaction must be called
     * before either.
     */
    public static void commitTransaction( ITableSession session ) throws TransException
    {
        Connection connection = session.getConn();
        try
        {
            connection.commit();
        }
        catch ( Exception e )
        {
            throw new TransException( "提交jdbc事务错误", ExceptionConst.STATUS_TRACTION_ERR );
        }
    }

    public static void rollbackTransaction( ITableSession session ) throws TransException
    {
        Connection connection = session.getConn();
        try
        {
            connection.rollback();
        }
        catch ( Exception e )
        {
            throw new TransException( "jdbc事务错误错误", ExceptionConst.STATUS_TRACTION_ERR );
        }
    }

    /**
     * Looks up the standard name under which a Java EE container binds its UserTransaction.
     */
    public static UserTransaction lookupUserTransaction() throws TransException
    {
        UserTransaction usrTransaction = null;
        try
        {
            InitialContext ctx = new InitialContext();

            // lookup with jndi name
            usrTransaction = (UserTransaction) ctx.lookup( "java:comp/UserTransaction" );
        }
        catch ( Exception e )
        {
            // Unlike the JDBC methods, this keeps the cause's message and uses the default status
            // code.
            throw new TransException( "不能找到容器事务" + e.getLocalizedMessage(),
                    ExceptionConst.DEFAULT_EXCEPTION );
        }

        return usrTransaction;
    }
}
