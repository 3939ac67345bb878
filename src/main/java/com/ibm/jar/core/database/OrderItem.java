/*
 * Holds one sort criterion, a field name and a direction string, by storing them as the name and
 * value of a single SortKey that every accessor reads and writes.
 */
package com.ibm.jar.core.database;

import java.io.Serializable;

/**
 * 表示一个排序字段，表示用什么方式对某个字段进行排序（降序，升序）
 *
 */
public class OrderItem implements Serializable {
  
  public final static String ASC = "ASC";
  
  public final static String DESC = "DESC";
  
  private SortKey sortKey = new SortKey();
  
  public OrderItem() {
  
  }
  
  public OrderItem(String field, String direction) {
    // The direction is stored as given; nothing here checks that it equals ASC or DESC.
    sortKey.setName(field);
    sortKey.setValue(direction);
  }
  /**
   * 获取字段名
   */
  public String getName(){
    return sortKey.getName();
  }
  /**
   * 获取字段排序方式
   * @see #DESC
   * @see #ASC
   */
  public String getDirection() {
    return sortKey.getValue();
  }
  
  public void setName(String name) {
    sortKey.setName(name);
  }
  
  public void setDirection(String direction) {
    sortKey.setValue(direction);
  }
  
  public String toString() {
    // For field amount and DESC this yields "name=amount", a tab, then "DESC".
    String ret = "";
    ret += "name="+getName();
    ret += "\t";
    ret += getDirection();
    return ret;
  }
  
}
