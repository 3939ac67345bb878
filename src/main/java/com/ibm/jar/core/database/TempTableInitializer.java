/*
 * Makes sure session-scoped global temporary tables exist and are empty on a given connection
 * before use. Each ensure method probes its table with a select; if that succeeds the rows are
 * deleted, and if any exception is thrown the table is declared through an ISqlHandler obtained
 * for the same connection. The methods share no state and can be called in any order, but the
 * declared tables belong to that connection's session, so callers must keep using the same
 * connection.
 */
package com.ibm.jar.core.database;

import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.factory.SqlHandlerFactory;
import com.ibm.jar.core.strutsdef.ISqlHandler;
import com.ibm.jar.core.tools.DBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class TempTableInitializer {
  public static void main(String[] args) {
  }
  public static void ensureTempRoleFuncTable(Connection conn) throws TransException {
    // The handler is fetched up front so the catch block can declare the table on the same
    // connection.
    ISqlHandler qh =SqlHandlerFactory.getSqlHandler(conn);
    
    ResultSet rs = null;

    Statement stat = null;
    try {
      stat = conn.createStatement();
      // The select works only as a probe: it throws when the table has not been declared in this
      // session, which sends control to the catch block.
      rs = stat.executeQuery("select * from session.temprolesyfc");
      // Clearing is needed because ON COMMIT PRESERVE ROWS keeps rows across commits, so data from
      // earlier work in the session would otherwise remain.
      stat.executeUpdate("delete from session.temprolesyfc");

    } catch (Exception e) {
      // A newly declared table starts empty, so no delete follows it.
      String sql = "DECLARE GLOBAL TEMPORARY " + " table session.temprolesyfc (rolr_id integer,func_id varchar(30)) ON COMMIT  PRESERVE  ROWS";
      qh.executeUpdate(sql);
    } finally {
      // These closes run whether the probe succeeded or the table was declared; rs may still be
      // null here.
      DBUtil.closeRs(rs);
      DBUtil.closeStmt(stat);
    }
  } 

  public static void ensureTempRoleFunc1Table(Connection conn) throws TransException {
    ISqlHandler qh =SqlHandlerFactory.getSqlHandler(conn);
    
    ResultSet rs = null;

    Statement stat = null;
    try {
      stat = conn.createStatement();
      // Same probe-then-clear steps as ensureTempRoleFuncTable, for a separate table with
      // identical columns.
      rs = stat.executeQuery("select * from session.temprolesyfc1");
      stat.executeUpdate("delete from session.temprolesyfc1");

    } catch (Exception e) {
      String sql = "DECLARE GLOBAL TEMPORARY " + " table session.temprolesyfc1 (rolr_id integer,func_id varchar(30)) ON COMMIT  PRESERVE  ROWS";
      qh.executeUpdate(sql);
    } finally {
      DBUtil.closeRs(rs);
      DBUtil.closeStmt(stat);
    }
  } 
  
  public static void ensureTempUserFinalRightTable(Connection conn) throws TransException {
    ISqlHandler qh =SqlHandlerFactory.getSqlHandler(conn);
    
    ResultSet rs = null;

    Statement stat = null;
    try {
      stat = conn.createStatement();
      rs = stat.executeQuery("select * from session.tempuserfinalright");
      stat.executeUpdate("delete from session.tempuserfinalright");
    } catch (Exception e) {
      // This table keys rows by oper_id rather than rolr_id.
      String sql = "DECLARE GLOBAL TEMPORARY TABLE session.tempuserfinalright (oper_id integer,func_id varchar(30)) ON COMMIT  PRESERVE  ROWS";
      qh.executeUpdate(sql);
    } finally {
      DBUtil.closeRs(rs);
      DBUtil.closeStmt(stat);
    }
  } 
  
  public static void ensureTempKemuSasbTable(Connection conn) throws TransException {
    ISqlHandler qh =SqlHandlerFactory.getSqlHandler(conn);
    
    ResultSet rs = null;

    Statement stat = null;
    try {
      stat = conn.createStatement();
      rs = stat.executeQuery("select * from session.kemu_sasb");
      stat.executeUpdate("delete from session.kemu_sasb");
    } catch (Exception e) {
      // jine is decimal(18,2), so it holds up to 16 digits before the point and 2 after.
      String sql = "DECLARE GLOBAL TEMPORARY TABLE session.kemu_sasb (brch_id_core varchar(20),kemu varchar(20),jine decimal(18,2),jd_flag varchar(10)) ON COMMIT  PRESERVE  ROWS";
      qh.executeUpdate(sql);
    } finally {
      DBUtil.closeRs(rs);
      DBUtil.closeStmt(stat);
    }
  } 
  
  public static void ensureTempKemuCbmsTable(Connection conn) throws TransException {
    ISqlHandler qh =SqlHandlerFactory.getSqlHandler(conn);
    
    ResultSet rs = null;

    Statement stat = null;
    try {
      stat = conn.createStatement();
      rs = stat.executeQuery("select * from session.kemu_cbms");
      stat.executeUpdate("delete from session.kemu_cbms");
    } catch (Exception e) {
      // Same four-column layout as kemu_sasb, declared as its own table so the two sets of rows
      // stay apart.
      String sql = "DECLARE GLOBAL TEMPORARY TABLE session.kemu_cbms (brch_id_core varchar(20),kemu varchar(20),jine decimal(18,2),jd_flag varchar(10)) ON COMMIT  PRESERVE  ROWS";
      qh.executeUpdate(sql);
    } finally {
      DBUtil.closeRs(rs);
      DBUtil.closeStmt(stat);
    }
  } 
}
