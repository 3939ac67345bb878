/*
 * Serializable contract for row queries: build SQL from a base statement, order column, start and
 * line count, fetch RowSets with or without paging or a key, and count rows. Every method can
 * throw TransException.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.database.CommonRecord;
import com.ibm.jar.core.database.RowSets;
import com.ibm.jar.core.exception.TransException;

import java.io.Serializable;

/**
 * RowSets 执行
 */
public interface RowQueryDef  extends Serializable {
   public String buildSql(String basesql,String orderCol,int start,int lines,CommonRecord commonRecord) throws TransException;
   public RowSets queryRows(String basesql,int start,int lines,String orderCol,String key,CommonRecord commonRecord) throws TransException;
   public RowSets queryRows(String basesql,int start,int lines,String orderCol,CommonRecord commonRecord) throws TransException;
   public RowSets queryRows(String basesql,CommonRecord commonRecord) throws TransException;
   public int executeCount(String basesql,CommonRecord commonRecord) throws TransException;
}
