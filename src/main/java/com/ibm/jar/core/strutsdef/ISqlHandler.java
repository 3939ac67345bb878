/*
 * Declares a serializable SQL executor in which queries return RowSets and updates return a
 * boolean. Most calls come both as a bare SQL string and as SQL plus a CommonRecord, and every
 * call but getConnection may throw TransException.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.database.Collection;
import com.ibm.jar.core.database.CommonRecord;
import com.ibm.jar.core.database.RowSets;
import com.ibm.jar.core.exception.TransException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.List;

public interface  ISqlHandler extends Serializable {
   public RowSets queryExecute(String sql,CommonRecord cr) throws TransException;
   public RowSets queryExecute(String sql) throws TransException;
   /**
    * The batch form pairs one SQL string with a raw List, whose element type the signature leaves
    * open.
    */
   public boolean executeBatchUpdate(String sql,List updateCrlist) throws TransException ;
   public boolean executeUpdate(String sql,CommonRecord cr) throws TransException ;
   public boolean executeUpdate(String sql) throws TransException ;
   /**
    * The two updateBlob overloads name the blob columns either as a Collection or as a single
    * String.
    */
   public  void updateBlob(String sql,CommonRecord cr,Collection blobCol)throws TransException;
   public void updateBlob(String sql,CommonRecord cr,String blobColNames)throws TransException;
   public Connection getConnection();
   public boolean isHasSet(String sql)throws TransException;
   public boolean isHasSet(String sql,CommonRecord cr)throws TransException;
}
