/*
 * Tests TransactionUtil two ways. JDBC transactions on a table session are checked by counting
 * rows from a second connection to the same named in-memory H2 database. A container
 * UserTransaction is looked up after ServiceLocator has started the container.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertEquals;

import com.example.beans.T_user;
import com.ibm.jar.core.database.TestDb;
import com.ibm.jar.core.factory.TableSessionFactory;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.strutsdef.ITableSession;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.junit.Test;

/**
 * jdbc事务：表会话上的启动、回滚、提交和取消；容器事务的查找和使用。
 */
public class TransactionUtilTest {

	/** 另一个连接看到的t_user行数，只含已提交的行 */
	private static int committedRows() throws Exception {
		Connection other = DriverManager.getConnection("jdbc:h2:mem:tx", "sa", "");
		try {
			ResultSet rs = other.createStatement().executeQuery("select count(*) from t_user");
			rs.next();
			return rs.getInt(1);
		} finally {
			other.close();
		}
	}

	private static BackTranObj newUser(String name) {
		T_user u = new T_user();
		u.setName(name);
		return BackTranObj.getInstance(u);
	}

	@Test
	public void rollbackDropsAndCommitKeepsTheRows() throws Exception {
		Connection conn = TestDb.open("tx");
		ITableSession ts = TableSessionFactory.getTableSession(conn);

		TransactionUtil.startTransaction(ts);
		ts.insert(newUser("gone"));
		// After startTransaction the insert is not visible to the other connection, so it still
		// sees the 25 seed rows.
		assertEquals(25, committedRows());
		// The rollback drops "gone", but the session stays in a transaction, so "kept" only
		// becomes visible after the commit: 26 rows.
		TransactionUtil.rollbackTransaction(ts);
		ts.insert(newUser("kept"));
		TransactionUtil.commitTransaction(ts);
		assertEquals(26, committedRows());

		// After cancelTransaction each insert is visible to the other connection at once, so the
		// count is 27 with no commit.
		TransactionUtil.cancelTransaction(ts);
		ts.insert(newUser("auto"));
		assertEquals(27, committedRows());
		conn.close();
	}

	/** 容器启动后（如程序中由ServiceLocator启动），查找到的容器事务能开始和回滚 */
	@Test
	public void containerTransactionBeginsAndRollsBack() throws Exception {
		// Called only to start the container; the result is not used.
		ServiceLocator.getInstance();
		UserTransaction ut = TransactionUtil.lookupUserTransaction();
		ut.begin();
		assertEquals(Status.STATUS_ACTIVE, ut.getStatus());
		ut.rollback();
		assertEquals(Status.STATUS_NO_TRANSACTION, ut.getStatus());
	}
}
