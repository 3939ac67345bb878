/*
 * Builds SELECT, INSERT, UPDATE and DELETE strings from collections of column names, table names,
 * Critical conditions and OrderItem entries, and records the Field behind each "?" placeholder in
 * the params record. Each create...SQL method clears params first and then appends entries in the
 * order their placeholders appear, so getParams must be read after a create call and before the
 * next one. WHERE clauses are built by grouping Criticals by group id, rendering each group in
 * parentheses and joining the groups with AND. The overloads that take raw strings insert the
 * caller's condition text as given and add no params.
 */
package com.ibm.jar.core.database;

import com.ibm.jar.core.tools.StringUtil2;

import java.sql.Types;

/**
 * 此类提供了更具操作对象自动生成SQL语句的功能
 * 如对数据库更新时，可以根据对象标识，如数据表名称，数据表的字段属性和字段数值
 * 自动生成更新的SQL语句
 * 
 */
public class SqlBuilder implements ISqlFactory {

  private final static String SELECT   = "SELECT";
  private final static String FROM     = "FROM";
  private final static String WHERE    = "WHERE";
  private final static String HAVING    = "HAVING";
  private final static String ORDER_BY = "ORDER BY";
  private final static String GROUP_BY = "GROUP BY";
  private final static String UNION = "UNION";
  private final static String MINUS = "MINUS";  
  private final static String INSERT = "INSERT";
  private final static String INTO = "INTO";
  private final static String UPDATE = "UPDATE";
  private final static String DELETE = "DELETE";
  private final static String SET = "SET";
  private final static String SPACE = " ";

  //用于存放构建PreparedStatement对象时的输入参数
  private CommonRecord params = null;

  public SqlBuilder() {
    // Created once and reused across builds; the statement methods clear it rather than replacing
    // it.
    this.params = new CommonRecord();
  }
  /**
   * 获取构建SQL时的输入参数,用来填充PreparedStatement对象
   *
   */
  public CommonRecord getParams() {
    // Returns the same record the builder keeps filling, keyed "No0", "No1" and so on in
    // placeholder order.
    return this.params;
  }
  
  /**
   * 判断给定的groupID是否在group id集合中存在
   * @param groupID
   * @param group: 存储所有groupID的数组：group[0]，存储group id的个数
   *               ，从group[1]开始存储group id
   */
  private boolean containsGroupId(int groupID, int[] group) {
     
    // group[0] is the number of ids stored so far, and the ids occupy group[1] through
    // group[count]; the method scans only those slots.
    int size = group[0];
    
    if(size == 0) return false;

    for(int i= 1; i<=size; i++) {
      if(groupID == group[i]) return true;
    }
    return false;
  } 
  
  /**
   * 根据分组id对关键词分组
   * @param criticals 待分组的关键词集合
   * @return 分组结果,每个分组有一个唯一的id标识
   */
  private Collection groupByGroupId(Collection criticals) {
    
    Collection result = new Collection();
    Collection criticalGroup = null;
    
    Critical critical = null;
    int id = 0;
    int size = criticals.length();   
    // Slot 0 holds the count of distinct ids, so at most 29 ids fit after it.
    int[] group = new int[30];
    group[0] = 0;
       
    for(int i=0; i<size; i++) {
      critical = (Critical)criticals.getElement(i);
      id = critical.getGroupID();

      // The first time an id appears, it is appended to the id array and an empty Collection is
      // registered under it. Every Critical is then added to its id's Collection. For example, ids
      // 2, 1, 2 give two groups: id 2 holds the first and third Criticals, and id 1 holds the
      // second.
      if(! containsGroupId(id, group)) {
        group[0] = group[0] + 1;
        group[group[0]] = id;       
        criticalGroup = new Collection();
        result.addElement(new Integer(id), criticalGroup);
      }
      ((Collection)result.getElement(new Integer(id))).addElement(critical);
    }
    return result;
    
  }
  
  /**
   * 构建属于一个分组的关键词SQL
   * @param criticals 待构建的关键字集合(一个groupID的所有Critical)
   * @return 构建好的Critical group SQL 
   */
  private String buildCriticalGroup(Collection criticals) {
    String result = "";

    String value = "";
    boolean inClause = false;
    int start = 0;
    Critical critical = null;
    Field param = null;
    int size = 0;
    String connector = "";
    String leftClause = "";
    
    if(criticals.isEmpty()) return result;

    size = criticals.length();
    
    for(int i=0; i<size; i++) {
      connector = "(";
      critical = (Critical)criticals.getElement(i);
      param = critical.getParameter();
      
      //开始处理一个分组开始, 且之前没有分组
      if(critical.isCombin() && (! inClause)) {
        result += "(";
        inClause = true;
        start = i;  
      } 
      
      // A clause Critical contributes only its name, used as ready-made SQL, with no operator and
      // no parameter.
      if(critical.isClause()) {
        value = connector + critical.getName();
        value += ")";
        if(i != size-1) value += " "+critical.getNextCritical()+" ";
        result += value; 
        //子句为分组的最后一个条件时，关闭分组的括号
        if(inClause && ((size-1) == i)) result += ")";
      }else {
        value = connector + critical.getName();
        value += critical.getCritical();
        
        //获取参数标识
        if(critical.isValue()) {
          // Every type gets the same "?" placeholder. The Field is stored in params under the next
          // "No" index so the caller can bind the values in order.
          switch(param.getType()) {
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
              value += "?"; 
              break;
            default:
              value += "?";
          } 
          this.params.addField("No"+this.params.length(), param);
        }else {
         // Non-value Criticals put their value text straight into the SQL, and a null value is
         // concatenated as the literal text null.
         if(param.getValue() == null) {
           value += null;
         }else {
           value += param.getValue().toString();  
         }
        }
        value += ")";
        
        //如果是不是最后一个参数，添加与下一个参数的连接符
        if(i != size-1) value += " "+critical.getNextCritical()+" ";
        result += value;
        
        //关系的参数已加入
        if(inClause && ((size-1) == i)) {
          result += ")";
        }
      }

    }
    // Wraps the whole group once more. For example, Criticals a and b with operator "=", value
    // params and connector AND make the loop build "(a=?) AND (b=?)". This line then returns
    // "((a=?) AND (b=?))", and params gains No0 and No1.
    result = "(" + result +")";
    return result;
  }
  
  /**
   * 构建SQL WHERE子句
   * @param criticals where子句参数集合
   * @return 构建好的WHERE子句
   */
  String buildWhereClause(Collection criticals) {
    // Empty criteria produce no WHERE at all. Otherwise each group from groupByGroupId is rendered
    // separately, the groups are joined with AND, and the clause ends with a trailing space.
    if(criticals.isEmpty()) return "";
    String sql = " WHERE ";
    String result = "";
    Collection group = groupByGroupId(criticals);
    Collection criticalGroup = null;
    int size = group.length();
    for(int i=0; i<size; i++) {
      criticalGroup = (Collection)group.getElement(i);
      result = buildCriticalGroup(criticalGroup);
      if(i == (size - 1)) {
        sql += (result+" ");
      }else {
        sql += (result + " AND ");
      }
    }
    return sql;
    
  }
  
  /**
   * 构建ORDER BY子句
   * @param orderBy ORDER BY参数集合
   * @return 构件好的ORDER BY子句
   */
  private String buildOrderByClause(Collection orderBy) {
    String value = null;
    OrderItem orderItem = null;
    int size = 0;
    String sql = " ORDER BY ";
    
    // Each item becomes its name, a space and its direction, joined by commas. For example, (name,
    // ASC) and (id, DESC) give " ORDER BY name ASC,id DESC".
    if(orderBy.isEmpty()) return "";
    
    size = orderBy.length();
    value = "";
    for(int i=0; i<size; i++) {
      value = "";
      orderItem = (OrderItem)orderBy.getElement(i);
      value += (orderItem.getName() + " ");
      value += orderItem.getDirection();
    
      if(i != size-1) value += ",";
      sql += value; 
    }
    
    return sql;
  }
  
  private String buildSelectFields(CommonRecord fields) {
    String sql = "SELECT ";
    String temp = "";
    int size = 0;
    
    if(fields.isEmpty()) return "";
    
    size = fields.length();
    temp = "";
    for(int i=0; i<size; i++) {
      temp = fields.getField(i).getName();
       
      if(i != size-1) temp += ",";
      sql += temp; 
    }
    
    return sql;
  }

  
  /**
   * 创建select子句
   * @param selectFields select要选择的字段集合
   * @return 构建好的Select子句
   */
  public String createSelectClause(Collection selectFields) {
    String value = null;
    int size = 0;
    String sql = "SELECT ";
    // Elements are cast to String and joined with commas, so a and b give "SELECT a,b". This
    // method does not clear params.
    if(selectFields.isEmpty()) return "";
    
    size = selectFields.length();
    value = "";
    for(int i=0; i<size; i++) {
      value = (String)selectFields.getElement(i);
      if(i != size-1) value += ",";
      sql += value; 
    }
    return sql;
  }

  /**
   * 创建select子句，返回前rows*curPage条记录
   * @param selectFields select要选择的字段集合
   * @param curPage 第几页的记录
   * @param rows 每页多少条记录
   * @return 构建好的Select子句
   */
  public String createSelectClause(Collection selectFields, int rows, int curPage) {
    String value = null;
    int size = 0;
    // The row limit is rows * curPage, using the "first" keyword. For example, rows 20 and curPage
    // 3 give "SELECT first 60 ", so the rows of all earlier pages are included too.
    String sql = "SELECT first "+(rows * curPage)+" ";
    
    if(selectFields.isEmpty()) return "";

    size = selectFields.length();
    value = "";
    for(int i=0; i<size; i++) {
      value = (String)selectFields.getElement(i);
      if(i != size-1) value += ",";
      sql += value; 
    }
    return sql;
  }
  
  /**
   * 构建FROM子句
   * @param tables表名称
   * @return 构建好的FROM子句
   */
  private String buildFromClause(Collection tables) {
    // The clause starts with a space so it can be appended directly after the select list.
    if(tables.isEmpty()) return "";
    String sql = " FROM ";
    int size = tables.length();
    String value = "";
    for(int i=0; i<size; i++) {
      value = (String)tables.getElement(i);
      if(i != size-1) value += ",";
      sql += value;
    }
    return sql;
  }
  
  /**
   * 根据select字段集合、表名称集合、查询条件、排序字段构建SQL语句
   * @param selectFields select子句要选择的字段集合
   * @param tables FROM子句的表名称
   * @param criticals WHERE子句的条件
   * @param orderBy ORDER BY子句的条件
   * @return 构造的SQL
   */
  public String createSelectSQL(Collection selectFields, Collection tables, 
                                Collection criticals, Collection orderBy) {
    // Clearing first keeps params in step with this statement, since the WHERE part is the only
    // part here that adds entries. The clauses follow the order SELECT, FROM, WHERE, ORDER BY.
    this.params.clear();
    StringBuffer sql = new StringBuffer();
    
    sql.append(createSelectClause(selectFields)).
        append(buildFromClause(tables)).
        append(buildWhereClause(criticals)).
        append(buildOrderByClause(orderBy));
    return sql.toString();
  }
  
  /**
   * 查询指定表的前rows * curPage条记录
   * @param selectFields
   * @param tables
   * @param criticals
   * @param orderBy
   * @param rows
   * @param curPage
   */
  public String createSelectSQL(Collection selectFields, Collection tables, 
      Collection criticals, Collection orderBy, int rows, int curPage) {
    this.params.clear();
    StringBuffer sql = new StringBuffer();
    
    sql.append(createSelectClause(selectFields, rows, curPage)).
        append(buildFromClause(tables)).
        append(buildWhereClause(criticals)).
        append(buildOrderByClause(orderBy));
    return sql.toString();
  }

  /**
   * 根据select字段集合、表名称集合、查询条件、排序字段构建SQL语句
   * @param selectFields select子句要选择的字段集合
   * @param tables FROM子句的表名称
   * @param criticals WHERE子句的条件
   * @param orderBy ORDER BY子句的条件
   * @return 构造的SQL
   */
  public String createSelectSQL(Collection selectFields, Collection tables, 
                                Collection criticals, Collection groupBy, Collection orderBy) {
    this.params.clear();
    StringBuffer sql = new StringBuffer();
    
    // GROUP BY is placed between WHERE and ORDER BY, and the grouping names go in as raw text.
    sql.append(createSelectClause(selectFields)).
        append(buildFromClause(tables)).
        append(buildWhereClause(criticals)).
        append(buildGroupByClause(groupBy)).
        append(buildOrderByClause(orderBy));
    return sql.toString();
  }
  
  /**
   * 根据select字段集合、表名称集合、查询条件、排序字段构建SQL语句
   * @param selectFields select子句要选择的字段集合
   * @param tables FROM子句的表名称
   * @param criticals WHERE子句的条件
   * @param orderBy ORDER BY子句的条件
   * @return 构造的SQL
   */
  public String createSelectSQL(Collection selectFields, Collection tables, 
                                Collection criticals, Collection groupBy, Collection orderBy, Collection having) {
    this.params.clear();
    StringBuffer sql = new StringBuffer();
    
    // HAVING follows GROUP BY and precedes ORDER BY, and its conditions are raw strings that add
    // no params.
    sql.append(createSelectClause(selectFields)).
        append(buildFromClause(tables)).
        append(buildWhereClause(criticals)).
        append(buildGroupByClause(groupBy)).
        append(buildHavingClause(having)).
        append(buildOrderByClause(orderBy));
    return sql.toString();
  }

  /**
   * 根据select字段集合、表名称集合和查询条件构建SQL语句
   * @param selectFields select子句要选择的字段集合
   * @param tables FROM子句的表名称
   * @param criticals WHERE子句的条件
   * @return 构造的SQL
   */
  public String createSelectSQLNoOrder(Collection selectFields, Collection tables, Collection criticals) {
    // Passes an empty collection so the omitted clause renders as "".
    return createSelectSQL(selectFields, tables, criticals, new Collection());
  }
  
  /**
   * 根据select字段集合、表名称集合和排序条件构建SQL语句
   * @param selectFields select子句要选择的字段集合
   * @param tables FROM子句的表名称
   * @param orderBy ORDER BY子句的条件
   * @return 构造的SQL
   */
  public String createSelectSQLNoCritical(Collection selectFields, Collection tables, Collection orderBy) {
    return createSelectSQL(selectFields, tables, new Collection(), orderBy);
  }
  
  /**
   * 根据select字段集合、表名称集合构建SQL语句
   * @param selectFields select子句要选择的字段集合
   * @param tables FROM子句的表名称
   * @return 构造的SQL
   */
  public String createSelectSQLNoCriticalNoOrder(Collection selectFields, Collection tables) {
    return createSelectSQL(selectFields, tables, new Collection(), new Collection());
  }
  
  /**
   * 创建select语句，查询某个表的所有字段记录
   * @param selectFields
   * @param tableName
   * @param criticals
   * @param orderBy
   */
  public String createSelectSQLForOneTable(Collection selectFields, String tableName, Collection criticals, 
      Collection orderBy) {
  
    Collection tables = new Collection();
    // Wraps the single name in a one-element table list so the general select builder can be
    // reused.
    tables.addElement(tableName);
    return createSelectSQL(selectFields, tables, criticals, orderBy);
  }
  
  public String createSelectSQLForOneTable(String tableName, Collection criticals, Collection orderBy) {
    this.params.clear();
    StringBuffer sql = new StringBuffer();
    // Selects every column and appends the "(nolock)" table hint directly after the table name, so
    // no select list is needed.
    sql.append("SELECT * FROM ").append(tableName).append("(nolock) ");
    sql.append(buildWhereClause(criticals));
    sql.append(buildOrderByClause(orderBy));
    return sql.toString();
  }
  
  /**
   * 构建SET语句，SET语句是更新语句的一部分
   * @param fields
   */
  private String buildSetClause(CommonRecord fields) {
    // Each field becomes name=? and its Field is added to params. For example, fields a and b give
    // " SET a=?,b=?" with No0 and No1.
    if(fields.isEmpty()) return "";
    String sql = " SET ";
    Field f = null;
    int type = 0;
    String value = null;
    int size = 0;
    value = "";
    
    size = fields.length();
    for(int i=0; i<size; i++) {
      f = fields.getField(i);
      type = f.getType();
      switch(type) {
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          value = f.getName()+"=?";
          break;
        default:
          value = f.getName()+"=?";
      }
      this.params.addField("No"+this.params.length(), f);
      if(i != size-1) value += ",";
      sql += value; 
    }
    return sql; 
  }
  
  /**
   * 根据表名称、字段集合、查询条件创建更新SQL
   * @param tableName 表名称
   * @param fields 字段属性
   * @param criticals 查询条件的字段
   * @return 构建出的SQL
   */
  public String createUpdateSQL(String tableName, CommonRecord fields, CommonRecord criticals) {
    // Each criteria Field is wrapped in a Critical and handed to the Collection overload, which
    // clears params again before building.
    this.params.clear();
    Collection cs = new Collection();
    Critical critical = null;
    Field f = null;
    int size = 0;

    
    size = criticals.length();
    for(int i=0; i<size; i++) {
      f = criticals.getField(i);
      critical = new Critical(f);
      cs.addElement(critical);
    }
    return createUpdateSQL(tableName, fields, cs);
  } 

  /**
   * 根据表名称、字段集合、查询条件创建更新SQL
   * @param tableName 表名称
   * @param fields 字段属性
   * @param criticals 查询条件的字段
   * @return 构建出的SQL
   */
  public String createUpdateSQL(String tableName, CommonRecord fields, Collection criticals) {
    String sql = UPDATE+SPACE+tableName; 
    // SET is built before WHERE so its params come first, matching the placeholder order in
    // "UPDATE t SET a=? WHERE ...".
    this.params.clear();
    sql += buildSetClause(fields);
    sql += buildWhereClause(criticals);
    return sql;
  }
  
  /**
   * 创建INSERT SQL语句
   * @param tableName 表名称
   * @param fields 字段集合
   * @return 构建出的SQL
   */
  public String createInsertSQL(String tableName, CommonRecord fields) {
    String sql = "";
    String value = "";
    String field = "";
    Field f = null;
    int type = 0;
    int size = 0;
    this.params.clear();

    // An empty field record yields "", and params has already been cleared.
    if(fields.isEmpty()) return sql;
    
    value = " VALUES(";
    
    sql += "INSERT INTO "+tableName+"(";
    size = fields.length();
    for(int i=0; i<size; i++) {
      f = fields.getField(i);
      type = f.getType();
      // Column names and placeholders are built side by side with matching commas. For example,
      // fields id and name on table t give "INSERT INTO t(id,name) VALUES(?,?)" with params No0
      // and No1.
      field += f.getName() ;
      switch(type) {
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          value += "?";
          break;
        default:
          value += "?";
      }
      this.params.addField("No"+this.params.length(), fields.getField(i));
      if(i != size-1) {
        field += ",";
        value += ","; 
      }
    }

    sql += field+")"+value+")";
    return sql;
  }

  /**
   * 创建删除SQL语句
   * @param tableName
   * @param criticals
   */
  public String createDeleteSQL(String tableName, Collection criticals) {
    // Without criteria no WHERE is added, and only the WHERE part adds params.
    String sql = DELETE+SPACE+FROM+SPACE+tableName;
    this.params.clear();
    sql += buildWhereClause(criticals);
    return sql;
  }

  private String buildSelectColumns(String[] columns) {
 
    // A null or empty column array selects every column.
    if((columns == null) || (columns.length == 0)) return "SELECT *";

    String sql = SELECT;
    String column = StringUtil2.join(columns);
    sql += " "+column;

    return sql;
  }

  private String buildFromTables(String[] tables) {
    String sql;
    
    // Null signals that no tables were given, and createSelectSQL then returns null instead of a
    // statement.
    if((tables == null) || (tables.length == 0)) return null;

    sql = SPACE+FROM;
    String table = StringUtil2.join(tables);
    sql += " "+table;

    return sql;
  }

  private String buildWhereCondition(String condition) {
    String sql;

    // Only null suppresses the WHERE; any other text is placed after WHERE exactly as given.
    if((condition == null)) return null;
 
    sql = SPACE+WHERE;
    sql += " "+condition;

    return sql;
  }

  private String buildGroupByClause(Collection groupBy) {
    StringBuffer sql = new StringBuffer();
    if((groupBy == null) || (groupBy.length() <= 0)) {
      sql.append("");
      return sql.toString();
    }
    int size = groupBy.length();
    sql.append(" GROUP BY ");
    for(int i = 0; i < size; i++) {
      // Each name gets a trailing comma and the last comma is deleted afterward. For example, a
      // and b give " GROUP BY a,b".
      sql.append((String)groupBy.getElement(i)).append(",");
    }
    if(size > 0) sql.delete(sql.length()-1, sql.length());
 
    return sql.toString();
  }

  private String buildHavingClause(Collection having) {
    StringBuffer sql = new StringBuffer();
    if((having == null) || (having.length() <= 0)) {
      sql.append("");
      return sql.toString();
    }
    int size = having.length();
    sql.append(" HAVING ");
    for(int i = 0; i < size; i++) {
      sql.append((String)having.getElement(i)).append(" AND ");
    }
    // Removes the final " AND ", which is five characters long. For example, x>1 and y<2 give "
    // HAVING x>1 AND y<2".
    if(size > 0) sql.delete(sql.length()-5, sql.length());
 
    return sql.toString();
  }
  
  /**
   * 根据select字段集合、表名称集合和sql查询条件构建SQL语句
   * @param columns select子句要选择的字段集合
   * @param tables FROM子句的表名称
   * @param condition WHERE子句的条件
   * @return 构造的SQL
   */
  public String createSelectSQL(String[] columns, String[] tables, String condition) {
    this.params.clear();

    String sql = "";
    String column = buildSelectColumns(columns);
    sql += column;

    String table = buildFromTables(tables);
    if(table == null) {
      // Without tables the method returns null, and the column text already built is dropped.
      return null;
    }else {
      sql += table;
    }
   
    String where = buildWhereCondition(condition);
    if(where != null) sql += where;

    return sql;
  }

  /**
   * 根据表名称、字段集合、sql查询条件创建更新SQL
   * @param tableName 表名称
   * @param fields 字段属性
   * @param condition 查询条件的字段
   * @return 构建出的SQL
   */
  public String createUpdateSQL(String tableName, CommonRecord fields, String condition) {
    String sql = UPDATE+SPACE+tableName; 
    this.params.clear();
    sql += buildSetClause(fields);
    // The raw condition adds no params, so params holds only the SET values.
    String where = buildWhereCondition(condition);
    if(where != null) sql += where;
    return sql;
  }

  
}
