/*
 * Builds a Condition from the non-blank column values of an ITableStruts object, and offers static
 * helpers that turn collections or comma-separated strings into lists of quoted SQL literals.
 * getInstance creates the object and runs initCond, which turns each filled column into one
 * criterion, or into a grouped sub-clause when the value holds several comma-separated parts.
 * setOrder and setPage then adjust that same Condition, so they are meant to be called after
 * getInstance.
 */
package com.ibm.jar.core.database;

import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.factory.InvokeProxyFactory;
import com.ibm.jar.core.strutsdef.ITableStruts;
import com.ibm.jar.core.tools.StringSplitter;

import java.util.ArrayList;
import java.util.List;

public class SqlCond {
	
    /**
     * Set only at the end of initCond; setOrder returns early while it is null.
     */
    private Condition cond;

    public Condition getCond() {
		return cond;
	}
	
    // 把list集合转化成sql字符串
    public static String collectToSqlStr(java.util.Collection coll) {
        // Null or empty input gives a single empty quoted literal rather than an empty string, so
        // the caller still gets a literal.
        if (coll == null || coll.isEmpty())
            return "''";

        List list = new ArrayList();
        list.addAll(coll);
        return ListToSqlStr(list);
    }
	
	// 把list集合转化成sql字符串
	public static String ListToSqlStr(List list) {
		String result = "";
		if (list == null || list.isEmpty())
			return "''";
		
		// Example: ["a", "O'B"] becomes 'a','O''B'; every item, numbers included, is quoted.
		for (int j = 0; j < list.size(); j++) {
			// 值中的单引号转义为两个单引号
			String item = String.valueOf(list.get(j)).replace("'", "''");
			if ("".equals(result))
				result = "'" + item + "'";
			else
				result += "," + "'" + item + "'";
		}
		return result;
	}
	
	// 把,分隔符字符串转化成sql字符串
	public static String StringToSqlStr(String strings) {
		String result = "";
		if (strings == null || "".equals(strings))
			return "''";
		
		// Example: "x,y" is split and rendered as 'x','y'.
		List list = StringSplitter.splitToList(strings, ",");

		if (list == null || list.isEmpty()) {
			return "''";
		} else {
			result = ListToSqlStr(list);
		}
		return result;
	}
	
	private void initCond(ITableStruts pObj) throws TransException {
		Collection clause = null;

		try {
			String[] fieldname = pObj.getAllColumns();

			// 先把所有非空的变量收集起来
			List vList = new ArrayList(); 
			// The first pass records only the columns with a non-blank value, so that the later
			// loop can tell which column is last and leave no trailing AND after it.
			for(int i=0; i<fieldname.length; i++)
			{
				// A getter result that is not a String throws ClassCastException, which the catch
				// below wraps as a TransException.
				String fieldvalue = (String)InvokeProxyFactory.getVu(pObj, pObj.getMethodByColumnName(fieldname[i]));

				if (fieldvalue == null ||"".equals(fieldvalue.trim()))
					continue;
				vList.add(fieldname[i]);
			}

			for(int j=0;j<vList.size();j++) {
				String fieldvalue = (String)InvokeProxyFactory.getVu(pObj, pObj.getMethodByColumnName((String)vList.get(j)));
				
				if (clause == null)
					clause = new Collection();
				List values = StringSplitter.splitToList(fieldvalue, ",");

				if (values == null || values.isEmpty()) {
					continue;
				} else {
					// 首个值的前缀 & 或 | 决定多个值之间的连接方式
					String nxtCnd = " AND ";
					Collection subClause = new Collection();	// 多个值组成的子句
					for (int k = 0; k < values.size(); k++) {
						String f = (String) values.get(k);

						if (k == 0) { // 首条记录
							// Only the first part may carry a prefix: "|A,B" joins the parts with
							// OR, while "&A,B" or "A,B" joins them with AND.
							char c = f.charAt(0);
							if (c == '&') {
								nxtCnd = " AND ";
								f = f.substring(1);
							} else if (c == '|') {
								nxtCnd = " OR ";
								f = f.substring(1);
							}
							else nxtCnd = " AND ";
						} 

						Critical item;
						// The order of these checks matters: "<=" is tested before "<" and ">="
						// before ">", so "<=5" gives operator <= with value 5 rather than < with
						// "=5". Any '*' gives LIKE with every star removed, e.g. "ab*" becomes
						// LIKE on "ab".
						if (f.indexOf("*") != -1) {
							f = f.replace("*", "");
							item = new Critical(pObj.getTableName()+"."+(String)vList.get(j),pObj.getColumnType((String)vList.get(j)),f);
							item.setCritical(Critical.LIKE);
						} else if (f.indexOf("<=") != -1) {
							f = f.replace("<=", "");
							item = new Critical(pObj.getTableName()+"."+(String)vList.get(j),pObj.getColumnType((String)vList.get(j)),f);
							item.setCritical("<=");
						} else if (f.indexOf("<") != -1) {
							f = f.replace("<", "");
							item = new Critical(pObj.getTableName()+"."+(String)vList.get(j),pObj.getColumnType((String)vList.get(j)),f);
							item.setCritical("<");
						} else if (f.indexOf(">=") != -1) {
							f = f.replace(">=", "");
							item = new Critical(pObj.getTableName()+"."+(String)vList.get(j),pObj.getColumnType((String)vList.get(j)),f);
							item.setCritical(">=");
						} else if (f.indexOf(">") != -1) {
							f = f.replace(">", "");
							item = new Critical(pObj.getTableName()+"."+(String)vList.get(j),pObj.getColumnType((String)vList.get(j)),f);
							item.setCritical(">");
						} else if (f.indexOf("!=") != -1) {
							f = f.replace("!=", "");
							item = new Critical(pObj.getTableName()+"."+(String)vList.get(j),pObj.getColumnType((String)vList.get(j)),f);
							item.setCritical("!=");
						} else {
							item = new Critical(pObj.getTableName()+"."+(String)vList.get(j),pObj.getColumnType((String)vList.get(j)),f);
							item.setCritical(Critical.EQUAL);
						}

						// With several parts, each criterion except the last is linked by the
						// chosen AND/OR and goes into the sub-clause. With a single part, the
						// criterion goes straight into the main clause and is linked to the next
						// column with AND.
						if (values.size() > 1) {
							if (k != values.size() - 1) {
								item.setNextCritical(nxtCnd);
							}
							item.setISVALUE(false); 
							subClause.addElement(item);
						} else {
							// 只有一个条件时不必组成子句
							if (j != vList.size() - 1) {
								item.setNextCritical(" AND ");
							}
							clause.addElement(item);
						}
					} 

					// 如果有复合条件逻辑再组合一下 加括弧
					if (values.size() > 1) {
						// The sub-clause is rendered to SQL text and added to the main clause as
						// one clause item, itself joined to the next column with AND.
						Condition subCond = new Condition(subClause);
						Critical item = new Critical(subCond.getWhereSQL(), "");
						item.setIsClause();
						if (j != vList.size() - 1) {
							item.setNextCritical(" AND ");
						}
						clause.addElement(item);
					}

				}
			}
		}catch(Exception e){
			// Any failure while reading values or building criteria surfaces as one TransException
			// with the original message appended.
			throw new TransException("生成查询条件错误：" + e.getMessage(), ExceptionConst.DEFAULT_EXCEPTION);
		}

		// clause stays null when no column had a value.
		cond = new Condition(clause);
		
	}
	
	/**
	 * 设置排序
	 * @param way 排序方式
	 * @param item 排序字段 (逗号分隔)
	 */
	public void setOrder(String way, String item) {
		// Invalid input leaves the ordering unchanged without any error: a null item, a direction
		// other than ASC or DESC, or any unsafe column name.
		if (item == null || cond == null) return;
		if (way == null || "".equals(way.trim())) {
			way = "ASC";
		}
		way = way.trim();
		if (!"ASC".equalsIgnoreCase(way) && !"DESC".equalsIgnoreCase(way)) return;

		String[] columns = StringSplitter.splitToArray(item, ",");
		for (int i = 0; i < columns.length; i++) {
			// One bad name rejects the whole list, e.g. "name,age desc" fails on the space.
			if (!isColumnName(columns[i])) return;
		}
		cond.setStaticOrderByCondition(item+" "+way);

		int length = columns.length;
		Collection orders = new Collection(length);
		for(int i=0;i<length;i++) {
			OrderItem out = new OrderItem();
			out.setName(columns[i]);
			// Example: item "a,b" with way DESC gives a with no direction and b DESC, matching the
			// static text "a,b DESC".
			if (i == length - 1) { // 排序方式只填在最后的排序上
				out.setDirection(way);
			} else {
				out.setDirection("");
			}
			orders.addElement(out);
		}
		cond.setOrders(orders);
	}
	
    
	/**
	 * 设置分页
	 * @param pageno 页数
	 * @param pagesize 页大小
	 */    
	public void setPage(int pageno, int pagesize) {

		// A page size of zero also sets the total size to -1.
		if (pagesize == 0) {
			cond.setTotalSize(-1);
		}
		
		cond.setPageNo(pageno);
		cond.setPageSize(pagesize);

	}
	
	/**
	 * Accepts only letters, digits, '_' and '.', after trimming, so "t.name" passes and "name;x"
	 * fails.
	 */
	private static boolean isColumnName(String name) {
		if (name == null) return false;
		String n = name.trim();
		if (n.length() == 0) return false;
		for (int i = 0; i < n.length(); i++) {
			char ch = n.charAt(i);
			if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '.') return false;
		}
		return true;
	}

	/**
	 * Callers get a SqlCond only through this factory, so cond is built before setOrder or setPage
	 * can run.
	 */
	public static SqlCond getInstance(ITableStruts pObj) throws TransException {
		SqlCond c = new SqlCond();
		c.initCond(pObj);
    	return c;
	}

}
