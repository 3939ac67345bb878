/*
 * Runs paged and count queries through the inherited SqlHandler query methods, wrapping the
 * caller's SQL in Oracle rownum subqueries so only one page of rows returns.
 */
package com.ibm.jar.core.database;

import java.sql.Connection;

public class OraclePagingHandler extends SqlHandler {
    public OraclePagingHandler(Connection conn){
        super(conn);
    }

    public RowSets queryPage(String sql, int firstRow, int maxRows) throws com.ibm.jar.core.exception.TransException {
        return super.queryExecute(this.wrapWithRownum(sql, firstRow, maxRows));
    }

    public RowSets queryPage(String sql, int firstRow, int maxRows, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
        return super.queryExecute(this.wrapWithRownum(sql, firstRow, maxRows), cr);
    }

    /**
     * Row numbers start at 1 and the range is half-open: firstRow 11 with maxRows 10 keeps inner
     * rownum below 21, then rownum_ from 11, giving rows 11 to 20.
     */
    public static String wrapWithRownum(String sql, int firstRow, int maxRows) {
        return new StringBuilder()
                .append("select * from ( select row_.*, rownum rownum_ from ( ")
                .append(sql)
                .append(" ) row_ where rownum < ")
                .append(firstRow + maxRows)
                .append(") where rownum_ >= ")
                .append(firstRow)
                .toString();
    }

    /**
     * The count is the first column of the first row; an empty result yields 0.
     */
    public int queryCount(String sql, CommonRecord cr) throws com.ibm.jar.core.exception.TransException {
        int count = -1;
        RowSets rs = super.queryExecute(sql, cr);
        if (rs.recordCount() > 0) {
            CommonRecord r = rs.getRecord(0);
            count = r.getIntValue(0);
        } else {
            count = 0;
        }
        return count;
    }
}
