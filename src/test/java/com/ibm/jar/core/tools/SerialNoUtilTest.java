/*
 * Checks getNextMaxId against the seeded t_user, whose largest id is 25, so the next id is 26.
 * After every row is deleted the method gives 1 instead of failing on a null maximum.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertEquals;

import com.ibm.jar.core.database.TestDb;
import com.ibm.jar.core.factory.SqlHandlerFactory;
import com.ibm.jar.core.strutsdef.ISqlHandler;

import org.junit.Test;

/**
 * SerialNoUtil.getNextMaxId：max(id)+1，空表为1
 */
public class SerialNoUtilTest {

	@Test
	public void nextMaxId() throws Exception {
		ISqlHandler handler = SqlHandlerFactory.getSqlHandler(TestDb.open("serial"));
		assertEquals(26, SerialNoUtil.getNextMaxId("t_user", "id", handler));
		handler.executeUpdate("delete from t_user");
		assertEquals(1, SerialNoUtil.getNextMaxId("t_user", "id", handler));
	}
}
