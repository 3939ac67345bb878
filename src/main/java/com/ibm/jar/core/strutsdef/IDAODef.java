/*
 * Declares a serializable source of SQL strings, a Condition, and the column-name and key arrays;
 * only the two array getters cannot throw TransException.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.database.Condition;
import com.ibm.jar.core.exception.TransException;

import java.io.Serializable;

public interface IDAODef extends Serializable {
  public String getBusinessSql() throws TransException;
  public String getKeyvuSql() throws TransException;
  public String getCountSql() throws TransException;
  public String[] getColumnNames();
  public Condition getCon() throws TransException;
  public String[] getColumnKeys();
}
