package com.ibm.jar.core.database;

import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.factory.DialectFactory;
import com.ibm.jar.core.strutsdef.KeyFormatter;
import com.ibm.jar.core.strutsdef.RowQueryDef;
import com.ibm.jar.core.tools.DBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Keyset paging: the key value at the page's first row is read first, then "key>=?" is added to
 * the query, and the page size is passed to the dialect.
 */
public class JdbcPagingHandler extends SqlHandler implements RowQueryDef {
	private static final Logger logger = Logger.getLogger(JdbcPagingHandler.class);

	private Connection conn;
	private static KeyFormatter dialect = DialectFactory.getDialect();
	//buildPageSql生成的sql中，分页关键值的?之前的参数个数
	private int keyIndex = 0;

	/**
	 * constructor  
	 */
	public JdbcPagingHandler(Connection connection) {
		super(connection);
		initConnection();
	}

	/**
	 *  get the database connection
	 */
	private void initConnection() {
		conn = getConnection();
	}


	private Connection ensureConnection() {
		if (conn == null)
			initConnection();
		return conn;
	}


	/*
	 * 生成分页查询结果集
	 */
	private ResultSet executePagedQuery(String sql, int startRow, int pageSize, String keyField, String lastKey, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
		String pagedSql = "";
		ResultSet result = null;

		//在生成取分页索引字段值语句之前，先获得包含指定排序机哦的分页sql语句
		try {
			// Lowercased so the plain indexOf searches for from, order and group below match.
			sql = buildSortedSelect(sql.toLowerCase(), keyField);
			//保证可以成功获得分页关键值
			if (lastKey == null || "".endsWith(lastKey)) {
				return null;
			}
			pagedSql = buildPageSql(sql, keyField, lastKey, pageSize);
			result = super.executeQuery_without_scroll(pagedSql, keyParams(lastKey, cr));
		} catch (com.ibm.jar.core.exception.TransException exc) {
			throw exc;
		} catch (Exception e) {
			throw new com.ibm.jar.core.exception.TransException("获得分页查询结果时报错:", com.ibm.jar.core.exception.ExceptionConst.DEFAULT_EXCEPTION);
		}

		return result;
	}

	/**
	 * get the query sql
	 */
	public String identity(String sql) {
		return sql;
	}

    /**
     * build paged query sql
     */
	public String buildPageSql(String sql, String keyField, String lastKey, int pageSize) {
		String strippedKey = keyField;
		String pagedSql = "";

		//关键字段去掉前缀
		if (strippedKey.startsWith(dialect.getSuffix())) {
			strippedKey = strippedKey.substring(dialect.getSuffix().length()).trim();
		}

		String condition = "";

		//判断主sql语句是否已包含where子语句(子查询中的where不算)
		if (indexOfOuter(sql, "where") == -1) {
			int end = sql.length();

			//对于不包含where子语句的sql，判断是否有order by子语句，或group by子语句
			if (sql.indexOf("order") != -1)
				end = sql.indexOf("order");

			if (sql.indexOf("group") != -1)
				end = sql.indexOf("group");

			//part1为取唯一索引时候的sql的前半部分
			//part2为取唯一索引时候的sql的后半部分
			//pagedSql format like this:"select xx,xx where keyField>=? order by xx"
			String part1 = sql.substring(0, end);
			String part2 = sql.substring(end, sql.length());
			pagedSql = part1 + " where " + strippedKey + ">=? " + part2;
			// keyIndex counts the ? placeholders before the new one, so keyParams can put the key
			// value at that position. This must be set before keyParams is called on the same
			// handler.
			keyIndex = part1.length() - part1.replace("?", "").length();
		} else {
			int end = indexOfOuter(sql, "where");
			condition = strippedKey + ">=?";

			// end + 5 is just past "where". The key condition goes first, so "where x=?" becomes
			// "where a>=? and x=?" with keyIndex 0.
			String part1 = sql.substring(0, end + 5);
			String part2 = sql.substring(end + 5, sql.length());
			keyIndex = part1.length() - part1.replace("?", "").length();
			pagedSql = part1 + " " + condition + " and" + part2;
		}
		return dialect.padKey(pagedSql, pageSize);
	}

	/**
	 * 分页sql的参数：原有参数，关键字段值插在buildPageSql所加的?的位置
	 */
	private CommonRecord keyParams(String lastKey, CommonRecord cr) {
		CommonRecord params = new CommonRecord();
		// Runs to cr.size() inclusive so the key can also go last. Example: params [a,b] with
		// keyIndex 1 give [a, key, b]. If keyIndex is larger than cr.size(), the key is not added.
		for (int i = 0; i <= cr.size(); i++) {
			if (i == keyIndex) params.addField(new Field("key", lastKey));
			if (i < cr.size()) params.addField(cr.getField(i));
		}
		return params;
	}

	/**
	 * sql中第一个不在括号(子查询)内的关键字的位置，不分大小写；没有时为-1
	 */
	public static int indexOfOuter(String sql, String word) {
		// The word is matched whole and case-insensitively. A match counts only when equal numbers
		// of "(" and ")" precede it. Example: in "select * from (select a from t where b=1) where
		// c=2", the second where is found.
		Matcher m = Pattern.compile("\\b" + word + "\\b", Pattern.CASE_INSENSITIVE).matcher(sql);
		while (m.find()) {
			String before = sql.substring(0, m.start());
			if (before.replace("(", "").length() == before.replace(")", "").length()) return m.start();
		}
		return -1;
	}


	/**
	 * query the key field value of the first row of the requested page
	 */
	public String queryKeyValue(String pagedSql, String keyField, int startRow, int pageSize, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
		String pagedKeyValue = "";
		ResultSet resultSet = null;
		Statement st = null;

		try {
			//去掉原排序子句，改为按关键字段排序
			String orderedSql = pagedSql.substring(0, pagedSql.indexOf("order")) + " order by " + keyField;
			String keySql = dialect.buildKey(keyField, startRow, orderedSql);
			boolean isStringType = false;
			resultSet = executeQuery_1(keySql, cr);
			st = resultSet.getStatement();

			//判断字段是否为字符型
			ResultSetMetaData rsm = resultSet.getMetaData();
			for (int i = 1; i <= rsm.getColumnCount(); i++) {
				String colName = rsm.getColumnName(i);
				// Metadata column names have no table prefix, so "t.id" is compared as "id".
				if (colName.equalsIgnoreCase(stripTablePrefix(keyField))) {
					int type = rsm.getColumnType(i);
					if (type == java.sql.Types.VARCHAR || type == java.sql.Types.CHAR) {
						isStringType = true;
						break;
					}
				}
			}

			if (resultSet.next()) {
				pagedKeyValue = resultSet.getString(stripTablePrefix(keyField));
			}

			//索引字段的值作为参数传入分页sql；非字符型没有取到值时为-1
			if (isStringType == false && pagedKeyValue == "") {
				pagedKeyValue = "-1";
			}
		} catch (com.ibm.jar.core.exception.TransException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new com.ibm.jar.core.exception.TransException("获得分页关键字段值时报错，错误信息：" + exc.getMessage(), com.ibm.jar.core.exception.ExceptionConst.DEFAULT_EXCEPTION);
		} finally {
			DBUtil.closeRs(resultSet);
			DBUtil.closeStmt(st);
		}
		return pagedKeyValue;
	}

	/**
	  * 将唯一索引排到order子语句中，升序
	 */
	public String appendAscOrder(String tempSql, String keyField) {
		String sql = "";

		//获得最后一个order字串的位置
		int orderIndex = tempSql.lastIndexOf("order");

		//若不存在order by，则在最后加上order by
		if (orderIndex == -1) {
			sql = tempSql + " order by " + keyField + " asc";
		} else {
			// orderIndex + 8 skips "order by", so the key becomes the first sort column. Example:
			// "... order by b" becomes "... order by a asc, b".
			sql = tempSql.substring(0, orderIndex + 8) + " " + keyField + " asc" + "," + tempSql.substring(orderIndex + 8);
		}
		return sql;
	}

	/**
	 * build the order by sql
	 */
	public String buildSortedSelect(String pagedSql, String keyField) {
		// The text before the last "from" is the select list; the SQL must contain "from".
		String selectFields = pagedSql.substring(0, pagedSql.lastIndexOf("from"));
		String sql = pagedSql;
		//关键字段去掉前缀
		String strippedKey = keyField;

		if (keyField.startsWith(dialect.getSuffix())) {
			strippedKey = keyField.substring(dialect.getSuffix().length()).trim();
		}

		//判断分页查询sql是否已有排序子句：若有且不含关键字段则加入关键字段，若没有则按关键字段排序
		int orderIndex = pagedSql.substring(pagedSql.lastIndexOf("from")).lastIndexOf("order by");
		if (orderIndex > 0) {
			// Any substring match in the last order by clause counts as the key already being
			// there.
			int index = pagedSql.substring(pagedSql.lastIndexOf("order by")).indexOf(strippedKey);
			if (index == -1) {
				sql = appendAscOrder(pagedSql, strippedKey);
			}
		} else {
			sql = pagedSql + " order by " + strippedKey + " asc";
		}
		// The key is prepended to the select list so its value can be read by name. Example:
		// "select name from t" becomes "select id, name from t"; 7 is the length of "select ".
		if (selectFields.indexOf(keyField) == -1) {
			if (sql.startsWith("select " + dialect.getSuffix())) {
				sql = "select " + dialect.getSuffix() + " " + keyField + "," + sql.substring(dialect.getSuffix().length() + 7);
			} else {
				sql = "select " + keyField + "," + sql.substring(6);
			}
		}
		return sql;
	}


	/**
	 * delete the table name from the field
	 */
	public String stripTablePrefix(String indexField) {
		String field = indexField;
		int point = indexField.indexOf(".");
		if (point > 0) {
			field = indexField.substring(point + 1);
		}
		return field;
	}


	/**   
	 * paged query, the style is sph
	 * first : take the given start index field value of the page
	 * second : added after sql, index processing
	 * third : execute query
   * @param sql sql
	 * @param startRow first record
	 * @param pageSize size per page
	 * @param keyField key field
	 * @return RowSets  the query result set
	 * @throws TransException exception
	 */
	public RowSets queryRows(String sql, int startRow, int pageSize, String keyField, String pagedKeyValue, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
		ResultSet ret = executePagedQuery(sql, startRow, pageSize, keyField, pagedKeyValue, cr);
		return new RowSets(ret);
	}

	/**   
	 * paged query, the style is sph
	 * Compatible with RowQueryDef, no need for pagedKeyValue
   * @param sql sql
	 * @param startRow first record
	 * @param pageSize size per page
	 * @param keyField key field
	 * @return RowSets  the query result set
	 * @throws TransException exception
	 */
	public RowSets queryRows(String sql, int startRow, int pageSize, String keyField, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
		//只需传入显示结果的最后一行的行号，最后一行的行号为startRow+pageSize-1
		String pagedSql = dialect.padKey(sql.toLowerCase(), startRow + pageSize - 1);

		ResultSet ret = executeQuery_1(pagedSql, cr);
		return new RowSets(ret, startRow, startRow + pageSize - 1);
	}

	/**
	 * query the records, no paged
	 *  rs .Record(0).getField(0); get one field for one row
	 */
	public RowSets queryRows(String pagedSql, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
		logger.debug(pagedSql);
		ResultSet ret = executeQuery_1(pagedSql, cr);
		return new RowSets(ret);
	}

	/**   
	 * generate the key field value for paged query 
   * @param sql sql
	 * @param startRow first record
	 * @param pageSize size per page
	 * @param keyField key field
	 * @return String  the key field value
	 * @throws TransException exception
	 */
	public String buildSql(String sql, String keyField, int startRow, int pageSize, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
		String pagedKeyValue = "";
		ResultSet rs = null;
		Statement st = null;
		String pagedSql = "";

		// Same steps as queryKeyValue; only the key value is returned.
		pagedSql = buildSortedSelect(sql.toLowerCase(), keyField);
		try {
			//去掉原排序子句，改为按关键字段排序
			String orderedSql = pagedSql.substring(0, pagedSql.indexOf("order")) + " order by " + keyField;
			String keySql = dialect.buildKey(keyField, startRow, orderedSql);
			boolean isStringType = false;
			rs = executeQuery_1(keySql, cr);
			st = rs.getStatement();

			//判断字段是否为字符型
			ResultSetMetaData rsm = rs.getMetaData();
			for (int i = 1; i <= rsm.getColumnCount(); i++) {
				String colName = rsm.getColumnName(i);

				if (colName.equalsIgnoreCase(stripTablePrefix(keyField))) {
					int type = rsm.getColumnType(i);
					if (type == java.sql.Types.VARCHAR || type == java.sql.Types.CHAR) {
						isStringType = true;
						break;
					}
				}
			}

			if (rs.next()) {
				pagedKeyValue = rs.getString(stripTablePrefix(keyField));
			}

			//索引字段的值作为参数传入分页sql；非字符型没有取到值时为-1
			if (isStringType == false && pagedKeyValue == "") {
				pagedKeyValue = "-1";
			}
		} catch (com.ibm.jar.core.exception.TransException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new com.ibm.jar.core.exception.TransException("获得分页关键字段值时报错，错误信息：" + exc.getMessage(), com.ibm.jar.core.exception.ExceptionConst.DEFAULT_EXCEPTION);
		} finally {
			DBUtil.closeRs(rs);
			DBUtil.closeStmt(st);
		}
		return pagedKeyValue;
	}

	/**
	 * get the record count of the query, no paged
	 */
	public int executeCount(String sql, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
		// Expects a count query: the first column of the first row is returned, and no row gives
		// 0.
		int count = -1;
		RowSets rs = super.queryExecute(sql, cr);
		if (rs.recordCount() == 0) {
			count = 0;
		} else {
			CommonRecord r = rs.getRecord(0);
			count = r.getIntValue(0);
		}
		return count;
	}

	/**
	 * get the query result in a paged query
	 *  @param sql sql
	 * @param startRow the first record
	 * @param pageSize size per page
	 * @param keyField key field
	 * @return List list the query result
	 * @throws Exception exception
	 */
	public List queryPageList(String sql, int startRow, int pageSize, String keyField, CommonRecord cr) throws Exception {
		ResultSet rs = null;
		try {
			// The list is built before the finally block closes the result set.
			rs = queryPageResultSet(sql, startRow, pageSize, keyField, cr);
			return RecordSetToList(rs);
		} finally {
			DBUtil.closeRs(rs);
		}
	}

	/**
	 * get the result set in a paged query
	 * @param sql sql
	 * @param startRow the first record
	 * @param pageSize size per page
	 * @param keyField key field
	 * @return query the result
	 * @throws Exception
	 */
	private ResultSet queryPageResultSet(String sql, int startRow, int pageSize, String keyField, CommonRecord cr) throws Exception {
		ResultSet ret = null;
		String pagedKeyValue = "";
		String pagedSql = "";

		try {
			//在生成取分页索引字段值语句之前，先获得包含指定排序机哦的分页sql语句
			sql = buildSortedSelect(sql.toLowerCase(), keyField);

			//加上索引条件
			pagedKeyValue = queryKeyValue(sql, keyField, startRow, pageSize, cr);
			pagedSql = buildPageSql(sql, keyField, pagedKeyValue, pageSize);
			ret = super.executeQuery_without_scroll(pagedSql, keyParams(pagedKeyValue, cr));
		} catch (Exception e) {
			logger.debug(e.getMessage());
			throw e;
		}
		return ret;
	}
}
