/*
 * Turns the row at a JDBC ResultSet's current cursor position into a CommonRecord, so the cursor
 * must already be on a row. Each column becomes one Field holding the lowercased column name, the
 * java.sql.Types code and a String value read according to that type.
 */
package com.ibm.jar.core.database;

import com.ibm.jar.core.tools.DateTimeUtil;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

public class ResultSetMapper {

  public ResultSetMapper() {
  }
  
  public Object toRecord(ResultSet rs) throws SQLException {
    // Reads the metadata on every call, so callers mapping many rows can fetch it once and pass it
    // to the two-argument overload.
    return toRecord(rs, rs.getMetaData());
  }
  
  public Object toRecord(ResultSet rs, ResultSetMetaData meta) throws SQLException {
    
    CommonRecord record = new CommonRecord();
    int cnt = meta.getColumnCount();//字段个数
    int type = 0;//记录字段类型
    String value = null;//记录字段值
    byte[] tempBytes = null;//记录临时文本数据
    java.sql.Date date = null;
    java.sql.Timestamp timestamp = null;
    Time time = null;
  	    
    Field f = null;
    String name = null;
    //根据字段的类型封装字段,并设置值
    for(int i=1; i<=cnt; i++) {
      // Reset for each column so that a null date, time or binary column yields null rather than
      // the previous column's value.
      value = null;
      name = meta.getColumnName(i).toLowerCase(); 
      type = meta.getColumnType(i);
      switch(type) {
        case Types.DATE:
          date = rs.getDate(i);
          if (date != null) value = DateTimeUtil.toDateString(date);
          break;
        case Types.TIMESTAMP:
          timestamp = rs.getTimestamp(i);
          if (timestamp != null) value = DateTimeUtil.toDateTimeString(timestamp);
          break;
        case Types.TIME:
          time = rs.getTime(i);
          if (time != null) value = DateTimeUtil.toTimeString(time);
          break;
        case Types.BINARY:
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.LONGVARCHAR:
        case Types.BLOB:
          tempBytes = rs.getBytes(i);
          // The bytes are decoded with the platform default charset.
          if (tempBytes != null) value = new String(tempBytes);
          // 字节只读一次，不再按字符串重读或去空白
          break;
        case Types.NULL:          
        case Types.CHAR:
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.VARCHAR:          
        case Types.CLOB:
        default:
          value = rs.getString(i);
          // Null values in character, numeric and other default-type columns become "" instead of
          // null, unlike the date, time and binary cases above.
          if (value == null) value = "";
          value = value.trim();
      }
      f = new Field(name, type, value);
      record.addField(f);
    }
    return record;
  }
  
   
  
}
