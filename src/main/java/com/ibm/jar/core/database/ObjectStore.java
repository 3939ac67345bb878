/*
 * Declares a serializable, cloneable contract for looking up, removing and re-keying values held
 * under Object keys.
 */
package com.ibm.jar.core.database;

import java.io.Serializable;

/**
 * database action object interface
 */
public interface ObjectStore extends Serializable, Cloneable
{

  public abstract void rename(Object oldKey, Object newKey);

  public abstract Object remove(Object key);

  public abstract Object getValue(Object key);

}
