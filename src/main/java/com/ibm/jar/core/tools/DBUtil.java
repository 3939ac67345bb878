/*
 * Closes JDBC resources and writers. Each helper skips a null argument and logs any exception
 * through log4j instead of throwing it, so several close calls can follow one another in cleanup
 * code without one failure stopping the rest.
 */
package com.ibm.jar.core.tools;

import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * 关闭数据库资源：参数可为null，错误只记日志
 */
public class DBUtil {
	private static final Logger logger = Logger.getLogger(DBUtil.class);

	public static void closeRs(ResultSet rs) {
		try {
			// Checking for null lets callers pass resources that were never opened.
			if (rs != null) rs.close();
		} catch (Exception e) {
			logger.error("关闭ResultSet错误", e);
		}
	}

	public static void closeStmt(Statement stmt) {
		try {
			if (stmt != null) stmt.close();
		} catch (Exception e) {
			logger.error("关闭Statement错误", e);
		}
	}

	public static void closePStmt(PreparedStatement pstmt) {
		// A PreparedStatement is a Statement, so the general helper handles it.
		closeStmt(pstmt);
	}

	public static void closeConn(Connection conn) {
		try {
			if (conn != null) conn.close();
		} catch (Exception e) {
			logger.error("关闭Connection错误", e);
		}
	}

	public static void closeWriter(Writer writer) {
		try {
			if (writer != null) writer.close();
		} catch (Exception e) {
			logger.error("关闭Writer错误", e);
		}
	}
}
