/*
 * Gives subclasses a reflective lookup of public setter methods by property name, alongside an
 * abstract list of property names.
 */
package com.ibm.jar.core.strutsdef;

import com.ibm.jar.core.tools.CombinTools;

import java.lang.reflect.Method;

public abstract class PropertySetterBase {
  public PropertySetterBase() {
  }

  public Method getSetter(String property) {
    Method setter = null , method[] = this.getClass().getMethods();
    String methodName = "set" +  CombinTools.makeFirstUp(property);
    // The first method whose name matches wins, with no parameter check, so among overloaded
    // setters whichever getMethods lists first is returned. With no match the result is null.
    for(int i = 0;i < method.length ; i++) {
      if( method[i].getName().equals(methodName)){
        setter = method[i];
        break;
      }
    }
    return setter;
  }

  /**
   *
   * @return String[]
   */
  public abstract String[] getPropertyNames(); //{"user","price"}
}
