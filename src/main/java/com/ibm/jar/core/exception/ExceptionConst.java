/*
 * Holds the code strings that exceptions such as TransException carry, kept in an ERR-prefixed
 * group and a separately numbered MSG-prefixed group.
 */
package com.ibm.jar.core.exception;

/**
 * ITABLE_KEY_HAS_CHANGE：多页查询的时候，key发生变化的情况
 */
public class ExceptionConst {
	/**
	 * These fields are public, static and not final, so any code can reassign a value and every
	 * later reader sees the change.
	 */
	public static String DEFAULT_EXCEPTION="ERR000";
	
    /**
     * 
     * ERR001:update的时候发生sql异常
     */
	public static String UPDATE_SQL_EXCEPTION = "ERR001";
    public static String QUERY_SQL_EXCEPTION = "ERR002";
    public static String UPDATE_BLOB_EXCEPTION = "ERR003";
    /**
     * InvokeProxyFactory attaches this code when a reflective call fails.
     */
    public static String INVOKE_EXCEPTION = "ERR004";
    public static String GET_EJBSOURCE_ERROR = "ERR008";
    public static String EJB_TRANSACTION_ROLLBACK = "ERR009";
    public static String SQL_PARAM_INIT_ERROR = "ERR013";
    public static String STATEMENT_CREATE_ERROR = "ERR014";
    public static String PREPAREDSTATEMENT_CREATE_ERROR = "ERR015";
    public static String BUSI_GENID_ERR = "ERR016";
    /**
     * 状态机状态修改异常
     */
    public static String STATUS_TRACTION_ERR = "ERR018";
    /**
     * 表C和表V事务冲突的信息
     */
    public static String TABLE_SESSION_ERR = "ERR021";
    public static String TRAN_CENTER_ERR = "ERR022";
    
    /**
     * MSG numbering runs apart from ERR numbering, so the prefix, not the digits, tells the groups
     * apart.
     */
    public static String QUERY_TOO_MORE = "MSG005";
    public static String ITABLE_KEY_HAS_CHANGE = "MSG006";
    public static String ITABLE_KEY_NOT_INII = "MSG007";
    
    /**
     * 从Dispatch开始，进行到Business端的返回值没有处理的情况
     */
    public static String BUSICODE_HAS_NOT_DEALWITH = "MSG009";
    public static String BUSICODE_IS_NOT_DEFINE = "MSG010";
    
    public static String RECORD_IS_EXIST = "MSG011";
    public static String RECORD_IS_NOT_EXIST = "MSG012";
    public static String BUSIOBJ_NOT_SET="MSG015";
}
