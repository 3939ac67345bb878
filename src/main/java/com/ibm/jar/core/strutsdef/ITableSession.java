/*
 * Declares serializable table operations that each take and return a BackTranObj and may throw
 * TransException. These cover insert, save and delete, each with a More variant, plus update and
 * delete by condition in single and More forms, and getMoreIts. getConn alone exposes a JDBC
 * Connection and throws nothing.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.network.BackTranObj;

import java.io.Serializable;
import java.sql.Connection;

public interface ITableSession extends Serializable {
  public BackTranObj insert(BackTranObj  obj)throws TransException;
  public BackTranObj save(BackTranObj  obj)throws TransException;
  public BackTranObj delete(BackTranObj  obj)throws TransException;
  public BackTranObj insertMore(BackTranObj  obj)throws TransException;
  public BackTranObj saveMore(BackTranObj  obj)throws TransException;
  public BackTranObj deleteMore(BackTranObj  obj)throws TransException;
  public BackTranObj updateByCond(BackTranObj  obj)throws TransException;
  public BackTranObj deleteByCond(BackTranObj  obj)throws TransException;
  public BackTranObj updateMoreByCond(BackTranObj  obj)throws TransException;
  public BackTranObj deleteMoreByCond(BackTranObj  obj)throws TransException;
  public BackTranObj getMoreIts(BackTranObj obj)throws TransException;
  public Connection getConn();
}
