/*
 * Runs queries and updates over one JDBC Connection passed in by the caller, binding parameters
 * from CommonRecord fields according to each field's JDBC type. All methods share the pstmt and
 * stmt fields: each call prepares a new statement into pstmt, setParameters binds into whatever
 * pstmt holds at that moment, and most public methods close it in a finally block. Because of this
 * shared field, one instance cannot serve overlapping or nested calls. Results come back as a
 * boolean, RowSets, or lists of maps keyed by lowercase column name. The connection itself is
 * never closed or committed here.
 */
package com.ibm.jar.core.database;

import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.strutsdef.ISqlHandler;
import com.ibm.jar.core.tools.AppConfig;
import com.ibm.jar.core.tools.DBUtil;
import com.ibm.jar.core.tools.DateTimeUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * <p>Title: 数据库处理器</p>
 * <p>Description:基本的查询和执行sql语句的功能</p>
 */
public class SqlHandler implements ISqlHandler {
	private static final Logger logger = Logger.getLogger(SqlHandler.class);

    /**
     * Supplied by the constructor and handed back by getConnection; its lifecycle and transactions
     * belong to the caller.
     */
    private Connection conn = null;
    /**
     * Overwritten by every prepare call, so a second call on this instance replaces the statement
     * of one still in progress.
     */
    private PreparedStatement pstmt = null;
    private Statement stmt = null;

    //构造函数
    public SqlHandler(Connection conn) {
        this.conn = conn;
    }

    /**
     * The statement is scroll-sensitive and updatable and is not closed here; the caller owns both
     * the returned open ResultSet and stmt.
     */
    protected ResultSet executeQuery_1(String sql) throws TransException {
        ResultSet rs = null;

        try {
            //可滚动结果集
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
        }
        catch (SQLException e) {
            throw new TransException("Statement创建错误,错误信息：" + e.getMessage(),ExceptionConst.STATEMENT_CREATE_ERROR);
        }

        try {
            logger.debug("sql:"+sql);
            rs = stmt.executeQuery(sql);
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new TransException("查询错误" + e.getMessage(),ExceptionConst.QUERY_SQL_EXCEPTION);
        }
		return rs;
    }

    /**
     * Returns an open ResultSet with pstmt still open; the caller must close both, as executeQuery
     * does.
     */
    protected ResultSet executeQuery_1(String sql, CommonRecord cr) throws TransException {
        ResultSet rs = null;

        try {
        	logger.debug("sql:"+sql);
            pstmt = conn.prepareStatement(sql);
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new TransException("preparedStatement创建错误，错误信息:" +
                                     e.getMessage(),ExceptionConst.PREPAREDSTATEMENT_CREATE_ERROR);
        }

        setParameters(cr);
        try {
        	long startTime = System.currentTimeMillis();
            rs = pstmt.executeQuery();
            long endTime = System.currentTimeMillis();
            // Only queries running over 5000 ms are logged again, together with their bound
            // parameters and the elapsed time.
            if(endTime-startTime>5000) {
            	logger.debug("sql:"+sql+"\n"+cr.displayContent()+"\n"+";耗时="+(endTime-startTime));   
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new TransException("查询错误" + e.getMessage(),ExceptionConst.QUERY_SQL_EXCEPTION);
        }
		return rs;
    }
    
    
    
    /**
     * The same as the previous method, but with a default forward-only statement. queryExecute
     * relies on it and closes what it returns.
     */
    protected ResultSet executeQuery_without_scroll(String sql, CommonRecord cr) throws TransException {
        ResultSet rs = null;
        
        try {
        	logger.debug("sql:"+sql);
            pstmt = conn.prepareStatement(sql);
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new TransException("preparedStatement创建错误，错误信息:" +
                                     e.getMessage(),ExceptionConst.PREPAREDSTATEMENT_CREATE_ERROR);
        }

        setParameters(cr);
        try {
        	long startTime = System.currentTimeMillis();
            rs = pstmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if(endTime-startTime>5000) {
            	logger.debug("sql+\n"+cr.displayContent()+"\n"+";耗时="+(endTime-startTime));   
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new TransException("查询错误" + e.getMessage(),ExceptionConst.QUERY_SQL_EXCEPTION);
        }
		return rs;
    }

    //根据sql语句判断结果集是否为空
    public boolean isHasSet(String strSql) throws TransException {
        boolean result = false;
        ResultSet rs = null;

        try {
            pstmt = conn.prepareStatement(strSql);
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new TransException("preparedStatement创建错误，错误信息:" +
                                     e.getMessage(),ExceptionConst.PREPAREDSTATEMENT_CREATE_ERROR);
        }

        try {
            rs = pstmt.executeQuery();
            // True as soon as one row exists; the remaining rows are never read.
            if (rs.next()) {
                result = true;
            }
        }
        catch (SQLException e) {
            throw new TransException("查询错误" + e.getMessage(),ExceptionConst.QUERY_SQL_EXCEPTION);
        }
        finally {
            DBUtil.closeRs(rs);
            DBUtil.closePStmt(pstmt);
        }

        return result;

    }

    public boolean isHasSet(String strSql, CommonRecord cr) throws TransException {
        boolean result = false;
        ResultSet rs = null;

        try {
            pstmt = conn.prepareStatement(strSql);
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new TransException("preparedStatement创建错误，错误信息:" +
                                     e.getMessage(),ExceptionConst.PREPAREDSTATEMENT_CREATE_ERROR);
        }
        // The parameters are bound before execution; the result set and statement are closed in
        // the finally block on every path.
        setParameters(cr);

        try {
            rs = pstmt.executeQuery();

            if (rs.next()) {
                result = true;
            }
        }
        catch (SQLException e) {
            throw new TransException("查询错误" + e.getMessage(),ExceptionConst.QUERY_SQL_EXCEPTION);
        }
        finally {
            DBUtil.closeRs(rs);
            DBUtil.closePStmt(pstmt);
        }
        return result;

    }

    //执行查询,并返回结果
    public RowSets queryExecute(String sql, CommonRecord cr) throws TransException {
        RowSets result = null;
        ResultSet rs = null;
        try {
            // RowSets is built from rs before the finally block closes rs and pstmt, so it can
            // only hold what its constructor read.
            rs = executeQuery_without_scroll(sql, cr);
            result = new RowSets(rs);
        } catch (TransException e) {
            throw e;
        } finally {
            DBUtil.closeRs(rs);
            DBUtil.closePStmt(pstmt);
        }
        return result;
    }

    public RowSets queryExecute(String sql) throws TransException {
        // An empty CommonRecord binds no parameters, so the SQL must contain no placeholders.
        return queryExecute(sql,new CommonRecord());    	
    }

    //根据一个参数,执行查询,并返回结果
    protected RowSets queryExecute(String sql,String param) throws TransException {
        CommonRecord cr = new CommonRecord();
        // Binding is by position in the record, not by the field name "1"; this record fills the
        // first placeholder.
        cr.addField(new Field("1", param));
        return queryExecute(sql, cr);
    }

    //根据一个参数,执行查询,并返回结果
    protected RowSets queryExecute(String sql,int param) throws TransException {
        CommonRecord cr = new CommonRecord();
        // The int is carried as a String typed INTEGER, so setParameter binds it with setLong.
        cr.addField(new Field("1", Types.INTEGER,String.valueOf(param)));
        return queryExecute(sql, cr);
    }

    //批量更新,批量提交
    public boolean executeBatchUpdate(String sql,List vList) throws TransException {
        try {
            pstmt = conn.prepareStatement(sql);
        }
        catch (SQLException e) {
            throw new TransException("preparedStatement创建错误,错误信息:" +
                                     e.getMessage(),ExceptionConst.PREPAREDSTATEMENT_CREATE_ERROR);
        }
        // All records are bound and queued with addBatch, then sent in one executeBatch;
        // committing is left to the connection's settings. An empty list executes an empty batch.
        int count = vList.size();
        try {
        	
            for (int i = 0; i < count; i++) {
                setParameters((CommonRecord) vList.get(i));
                pstmt.addBatch();
            }
            pstmt.executeBatch();
            return true;
        } catch (SQLException e) {
            // On DB2, SQLSTATE 02000 (no data) counts as success rather than an error.
            if(AppConfig.isDB2() && e.getSQLState().equals("02000"))
            {
                return true;
            }

            throw new TransException("更新错误,错误信息如下:"+e.getMessage(),ExceptionConst.UPDATE_SQL_EXCEPTION);
        } finally {
            DBUtil.closePStmt(pstmt);
        }

    }

    /**
     * The affected row count is discarded; the method returns true or throws.
     */
    public boolean executeUpdate(String sql,CommonRecord cr) throws TransException {
        //准备执行
        try {
            pstmt = conn.prepareStatement(sql);
        }
        catch (SQLException e) {
            throw new TransException("preparedStatement创建错误,错误信息:" +
                                     e.getMessage(),ExceptionConst.PREPAREDSTATEMENT_CREATE_ERROR);
        }
        setParameters(cr);
        try {
            pstmt.executeUpdate();
        }
        catch (SQLException e) {
            if(AppConfig.isDB2() && e.getSQLState().equals("02000"))
            {
                return true;
            }

            e.printStackTrace();
            throw new TransException("查询错误" + e.getMessage(),ExceptionConst.UPDATE_SQL_EXCEPTION);
        }
        finally {
            DBUtil.closePStmt(pstmt);
        }
        return true;
    }

    protected boolean executeUpdate(String sql,String param) throws TransException {
        CommonRecord cr = new CommonRecord();
        cr.addField(new Field("1", param));
        return executeUpdate(sql, cr);
    }

    //执行更新
    public boolean executeUpdate(String sql) throws TransException {
        return executeUpdate(sql,new CommonRecord());
    }

    /**
     * 将指定的大字段数据更新到数据表的列中
     * @param tableName
     * @param cr
     * @param cond
     * @throws TransException
     */    
    public void updateBlob(String tableName,CommonRecord cr,Collection cond) throws TransException {
        // An empty record does nothing. createUpdateSQL runs before getParams because Java
        // evaluates arguments left to right, so the parameters exist before they are read.
        if (cr.length() < 1) return;
        SqlBuilder sqlbuilder = new SqlBuilder();
        executeUpdate(sqlbuilder.createUpdateSQL(tableName, cr, cond), sqlbuilder.getParams());
    }
    
    /**
     * 将指定的大字段数据更新到数据表的列中
     * @param tableName
     * @param cr
     * @param sql
     * @throws TransException
     */    
    public void updateBlob(String tableName,CommonRecord cr,String sql) throws TransException {
        if (cr.length() < 1) return;
        SqlBuilder sqlbuilder = new SqlBuilder();
        executeUpdate(sqlbuilder.createUpdateSQL(tableName, cr, sql), sqlbuilder.getParams());
    }

    //在要执行的sql中,写入sql参数
    protected void setParameters(CommonRecord cr) throws TransException {
        // Field i fills placeholder i + 1, so the field order must match the placeholder order in
        // the SQL.
        int count = cr.size();
        for (int i = 0; i < count; i++) {
            setParameter(i,cr.getField(i));
        }
    }

    //在要执行的sql中,写入一个sql参数
    protected void setParameter(int index,Field field) throws TransException {
        String value = null;
        try {
        	// The value must be a String for the numeric, date, timestamp and default cases. A
        	// wrong type or an unparsable number becomes a TransException through the generic
        	// catch.
        	switch (field.getType()){
            case Types.BIGINT:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				value = (String)field.getValue();
				if(value == null)
					pstmt.setNull(index + 1, field.getType());
				else
					pstmt.setLong(index + 1, Long.parseLong(value));
				break;
			case Types.LONGVARBINARY:
			case Types.LONGVARCHAR:
				if(field.getValue() == null)
					pstmt.setNull(index + 1, field.getType());
				else
					pstmt.setObject(index + 1, field.getValue());
				break;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.BLOB:
				if(field.getValue()==null)
					pstmt.setNull(index + 1, field.getType());
				else {
					Object v = field.getValue();
					// A byte[] is bound as is, while a String is converted with the platform
					// default charset.
					pstmt.setBytes(index + 1, v instanceof byte[] ? (byte[]) v : ((String) v).getBytes());
				}
				break;
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.REAL:
				value = (String)field.getValue();
				if(value == null)
					pstmt.setNull(index + 1, field.getType());
				else
					pstmt.setDouble(index + 1, Double.parseDouble(value));				
				break;
			case Types.DATE:
				if(field.getValue() == null){
					pstmt.setNull(index+1, field.getType());
				}else{
					value = (String)field.getValue();
					// A date string DateTimeUtil cannot parse raises ParseException, which is
					// logged with the field name and value below.
					pstmt.setDate(index+1, new java.sql.Date(DateTimeUtil.parse(value).getTime()));
				}
				break;
			case Types.TIMESTAMP:
				if(field.getValue() == null){
					pstmt.setNull(index+1, Types.TIMESTAMP);
				}else{
					// Timestamp.valueOf accepts only the JDBC escape form yyyy-mm-dd
					// hh:mm:ss[.fffffffff] and throws IllegalArgumentException otherwise.
					Timestamp ts = Timestamp.valueOf((String)field.getValue());					
					pstmt.setTimestamp(index+1, ts);
				}
				break;	
			// Any other type code, CHAR or VARCHAR included, is bound with setString.
			default:
				value = (String)field.getValue();
				if(value==null)
					pstmt.setNull(index+1, field.getType());
				else
					pstmt.setString(index+1, value);
				break;
        	}
           }
        catch (SQLException e) {
            throw new TransException(e.getMessage(),ExceptionConst.SQL_PARAM_INIT_ERROR);
        }
        catch(ParseException e) {
        	logger.error("解析失败："+field.getName()+"="+field.getValue());
        	throw new TransException(e.getMessage(),ExceptionConst.DEFAULT_EXCEPTION);
        }
        catch(Exception e) {
        	logger.error("解析失败："+field.getName()+"="+field.getValue());
        	throw new TransException(e.getMessage(),ExceptionConst.DEFAULT_EXCEPTION);
        }
    }

    protected List executeQuery(String sql,CommonRecord cr) throws TransException {
        ResultSet rs = null;
        List list = null;

        try {

            rs = executeQuery_1(sql,cr);
            // All rows are copied into memory before the finally block closes the result set and
            // the prepared statement.
            list = RecordSetToList(rs);

        }
        catch (SQLException e) {
        	logger.error(e.getMessage());
            throw new TransException("查询错误" + e.getMessage(),ExceptionConst.QUERY_SQL_EXCEPTION);
        }
        finally {
            DBUtil.closeRs(rs);
            DBUtil.closeStmt(pstmt);
        }

        return list;
    }

    protected List executeQuery(String sql,String param) throws TransException {
        CommonRecord cr = new CommonRecord();
        cr.addField(new Field("1", param));
        return executeQuery(sql, cr);
    }

    protected List executeQuery(String sql) throws TransException {
        return executeQuery(sql,new CommonRecord());
    }

    /**
     * Builds one HashMap per row, keyed by the lowercase column name. If two columns share a name,
     * e.g. ID from two joined tables, the later one overwrites the earlier in the map.
     */
    protected List RecordSetToList(ResultSet rs) throws SQLException {
        List list = new LinkedList();
        ResultSetMetaData md = rs.getMetaData();
        int count = md.getColumnCount();

        Map m = null;
        while(rs.next()) {
        	m = new HashMap(count);
        	for(int i=1;i<=count;i++) {
            	m.put(md.getColumnName(i).toLowerCase(), rs.getObject(i));
        	}        	
            list.add(m);
        }

        return list;
    }

    /**
     * Returns the same connection given to the constructor, still open.
     */
    public Connection getConnection() {
        return conn;
    }

}
