/*
 * Declares a serializable description of one table. It exposes key, old, select and effect
 * columns, update, insert, delete and select SQL, the matching CommonRecord values, and a List
 * made from RowSets, and it maps column names to reflected Methods. getInsertSql, unlike the other
 * SQL getters, declares no TransException.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.database.CommonRecord;
import com.ibm.jar.core.database.RowSets;
import com.ibm.jar.core.exception.TransException;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

public interface ITableStruts extends Serializable {
  public String[] getKeyColumns();
  public String[] getOldColumns();
  public String[] getAllColumns();
  public void setKeyColumns(String[] columns);
  public void setKeyColumns(String[] columns,String[] oldColumns);
  public String getUpdateSql()  throws TransException ;
  public String getInsertSql() ;
  public String getDeleteSql() throws TransException ;
  public String[] getEffectColumn();
  /**
   * Column type is reported as a plain int, and its coding is left to implementations.
   */
  public int getColumnType(String ColumnName);
  public CommonRecord getEffectCr() throws TransException ;
  public CommonRecord getInsertCr() throws TransException ;
  public String getKeyColumnCond(String[] keyColumnName)throws TransException ;
  public String getSelectSql() throws TransException ;
  public String[] getSelectColumns();
  public void setSelectColumns(String[] selectColumns);

  public void initEffectColumn();

  /**
   * Converting RowSets to a raw List may throw TransException, so the element type is fixed only
   * by the implementation.
   */
  public List rowSetsToList(RowSets rowSets)throws  TransException;
  public String getTableName();
  /**
   * keyNameIdVu returns a plain Object, so callers must cast it.
   */
  public Object keyNameIdVu();
    
  /**
   * 查询方法名。
   * @param methodName
   */
  public Method getMethodByName(String methodName);

  /**
   * 由字段名得到关联方法名用于注释输出。
   * @param ColumnName
   */
  public Method getMethodByColumnName(String ColumnName);
  
  /**
   * 查询字段名称及方法名称，方便debug。
   */
  public String showContent();
}
