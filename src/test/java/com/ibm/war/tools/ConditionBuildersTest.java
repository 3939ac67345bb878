/*
 * Checks that RequestConditionBuilder (from servlet request parameters) and QueryCond (from
 * setters) build Condition objects that select the expected user names from the seeded t_user
 * table. The tests also check that the conditions carry paging and key settings and that
 * parameters which are not plain field names or known keywords are rejected. The database is
 * opened once for the class and the tests only read from it.
 */
package com.ibm.war.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ibm.jar.core.database.Condition;
import com.ibm.jar.core.database.TestDb;
import com.ibm.jar.core.network.PageControl;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RequestConditionBuilder与QueryCond由查询参数生成条件，条件选中预期的行
 */
public class ConditionBuildersTest {
	private static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception {
		conn = TestDb.open("builders");
	}

	/** 只回答getParameter的请求 */
	static HttpServletRequest request(String[] namesAndValues) {
		final Map params = new HashMap();
		// Names and values alternate in the array. The proxy answers every call by looking up its
		// first argument, so a missing parameter gives null, just as getParameter does.
		for (int i = 0; i < namesAndValues.length; i += 2) params.put(namesAndValues[i], namesAndValues[i + 1]);
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> params.get(args[0]));
	}

	@Test
	public void fromARequest() throws Exception {
		// Fields, types, operators and values are parallel lists split on "|"; 12 and 4 are the
		// java.sql.Types codes for VARCHAR and INTEGER. With basicCount 1 the first condition
		// stands alone and the remaining ones are grouped, as the comment below shows.
		Condition cond = RequestConditionBuilder.buildCondition(request(new String[] {
				"qryLogicFields", "name|age|name", "qryFieldTypes", "12|4|12", "qryOperators", "like|>=|llike",
				"qryLogicRelations", "AND|OR", "qryLogicValues", "ser1|18|user2", "basicCount", "1",
				"pageno", "2", "pagesize", "5", "qryKeyColumn", "id", "qrySortFields", "name" }));
		// name LIKE %ser1% AND (age >= 18 OR name LIKE user2%)
		assertEquals("user18 user19", TestDb.names(conn, cond));
		// The two names expected above are what page 2 with a page size of 5, sorted by name,
		// holds.
		assertEquals(2, cond.getPageNo());
		assertEquals(5, cond.getPageSize());
		assertEquals("id", cond.getKeyColumn());
		// A total size that is not given stays at -1.
		assertEquals(-1, cond.getTotalSize());
		// With no parameters there is no filter, so all 25 seed rows are returned.
		assertEquals(25, TestDb.names(conn, RequestConditionBuilder.buildCondition(request(new String[0]))).split(" ").length);
	}

	@Test
	public void takesOnlyNamesAndKnownWords() throws Exception {
		String[] plain = { "qryLogicFields", "t_user.age|name", "qryFieldTypes", "4|12", "qryOperators", "<|!=",
				"qryLogicRelations", "and", "qryLogicValues", "3|user02", "qrySortFields", "name, age", "qrySortType",
				"desc", "qryKeyColumn", "id" };
		// A table-qualified field, lowercase "and", and a comma-separated sort list are all
		// accepted.
		assertEquals("user01", TestDb.names(conn, RequestConditionBuilder.buildCondition(request(plain))));
		// 不是字段名、认识的比较符、AND/OR、ASC/DESC的参数被拒绝
		String[] refused = { "qryLogicFields", "age years|name", "qryOperators", "<|about", "qryLogicRelations", "else",
				"qrySortFields", "name age", "qrySortType", "upward", "qryKeyColumn", "id 2" };
		for (int i = 0; i < refused.length; i += 2) {
			final String[] params = plain.clone();
			// Each refused value replaces only the matching plain value, so every case differs
			// from the accepted set in one parameter.
			params[java.util.Arrays.asList(plain).indexOf(refused[i]) + 1] = refused[i + 1];
			assertThrows(refused[i], IllegalArgumentException.class, () -> RequestConditionBuilder.buildCondition(request(params)));
		}
		QueryCond qc = new QueryCond();
		qc.setQrySortFields("name");
		qc.setQrySortType("upward");
		// QueryCond applies the same check to the sort type.
		assertThrows(IllegalArgumentException.class, () -> qc.createQueryCondition());
	}

	@Test
	public void fromAQueryCond() throws Exception {
		QueryCond qc = new QueryCond();
		qc.setQryLogicFields("age|name");
		qc.setQryFieldTypes("4|12");
		qc.setQryOperators("<|!=");
		qc.setQryLogicValues("4|user02");
		// The total size string passes through as 3, and the page number defaults to 1.
		qc.setTotalSize("3");
		PageControl pc = new PageControl();
		pc.setPagesize(10);
		Condition cond = qc.createQueryCondition(pc);
		assertEquals("user01 user03", TestDb.names(conn, cond));
		assertEquals(3, cond.getTotalSize());
		assertEquals(1, cond.getPageNo());
	}
}
