/*
 * Reflection helpers that load classes by name, build instances, call methods, copy map entries
 * into JavaBean setters and read getters. Almost every method resolves its class again by name
 * through loadClass, and failures are logged and rethrown as AppException with the cause kept.
 * setProperties and getProperty go through invokeMethod, which first checks hasMethod by name and
 * returns null when no public method of that name exists.
 */
package com.ibm.jar.core.common.util;

import com.ibm.jar.core.common.AppException;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.beanutils.MethodUtils;

public class ReflectUtil {
	protected static AppLogger log = LoggerFactory.newLogger(ReflectUtil.class);

	public static Class loadClass(String name) throws AppException {
		try {
			// Class.forName also initializes the class, so its static initializers run on first
			// load.
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			log.error("Class forName error: class[" + ex.getMessage()
					+ "] not found.", ex);
			throw new AppException("Class forName error: class["
					+ ex.getMessage() + "] not found.", ex);
		}
	}

	public static void loadClasses(String[] names) throws AppException {
		if (names == null) {
			log.error("Class forName error: class array is invalid.");
			throw new AppException("Class forName error: class array is invalid.");
		}

		// Names are loaded in order, and the first missing one stops the loop with an
		// AppException, leaving the earlier classes already loaded.
		for (int i = 0; i < names.length; i++) {
			loadClass(names[i]);
		}
	}

	public static Object createInstance(String className) throws AppException {
		try {
			return loadClass(className).newInstance();
		} catch (InstantiationException ex) {
			log.error("Class newInstance error: " + ex.getMessage(), ex);
			throw new AppException("Class newInstance error: "
					+ ex.getMessage(), ex);
		} catch (IllegalAccessException ex) {
			log.error("Class IllegalAccess error: " + ex.getMessage(), ex);
			throw new AppException("Class IllegalAccess error: "
					+ ex.getMessage(), ex);
		}
	}

	public static Object createInstanceWith(String className, Class[] argTypes, Object[] args) throws AppException {
		try {
			// getDeclaredConstructor also finds non-public constructors, but invoking one that is
			// not accessible raises IllegalAccessException; an exception thrown by the constructor
			// itself arrives as InvocationTargetException.
			return loadClass(className).getDeclaredConstructor(argTypes)
					.newInstance(args);
		} catch (InstantiationException ex) {
			log.error("Class newInstance error: " + ex.getMessage(), ex);
			throw new AppException("Class newInstance error: "
					+ ex.getMessage(), ex);
		} catch (IllegalAccessException ex) {
			log.error("Class IllegalAccess error: " + ex.getMessage(), ex);
			throw new AppException("Class IllegalAccess error: "
					+ ex.getMessage(), ex);
		} catch (NoSuchMethodException ex) {
			log.error("Class NoSuchMethod error: " + ex.getMessage(), ex);
			throw new AppException("Class NoSuchMethod error: "
					+ ex.getMessage(), ex);
		} catch (InvocationTargetException ex) {
			log.error("Class InvocationTarget error: " + ex.getMessage(), ex);
			throw new AppException("Class InvocationTarget error: "
					+ ex.getMessage(), ex);
		}
	}

	public static Object invokeMethod(String className, String name, Class[] argTypes, Object obj, Object[] args) throws AppException {
		try {
			//if the method doesn't exist, return null.
			if(!hasMethod(className, name)) return null;
			
			// hasMethod matches on name alone, so a public method with that name but other
			// parameter types gets past the check and fails here with NoSuchMethodException,
			// reported as AppException; a null argTypes means no parameters.
			return loadClass(className).getMethod(name, argTypes).invoke(obj,
					args);
		} catch (IllegalAccessException ex) {
			log.error("Class IllegalAccess error: " + ex.getMessage(), ex);
			throw new AppException("Class IllegalAccess error: "
					+ ex.getMessage(), ex);
		} catch (NoSuchMethodException ex) {
			log.error("Class NoSuchMethod error: " + ex.getMessage(), ex);
			throw new AppException("Class NoSuchMethod error: "
					+ ex.getMessage(), ex);
		} catch (InvocationTargetException ex) {
			log.error("Class InvocationTarget error: " + ex.getMessage(), ex);
			throw new AppException("Class InvocationTarget error: "
					+ ex.getMessage(), ex);
		}
	}

	public static boolean hasMethod(String className, String name) throws AppException {
		// getMethods lists public methods only, inherited ones included, so a private or protected
		// method of that name counts as absent.
		Method[] methods = loadClass(className).getMethods();
		if (methods != null) {
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(name)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	// Set java bean's properties.
	public static Object setProperties(Map properties, Object instance)
			throws AppException {
		if (properties != null) {
			// All keys must be Strings, because copying them into a String array fails otherwise.
			String[] keys = (String[]) properties.keySet().toArray(
					new String[0]);
			for (int i = 0; i < keys.length; i++) {
				String methodName = "set"
						+ StringUtil2.capitalizeAt(keys[i], 0);
				Object value = properties.get(keys[i]);
				// Falls back to the value's own class, or to a single null type for a null value,
				// when no setter below matches.
				Class[] argTypes = new Class[] { (value == null) ? null : value.getClass() };
				// pick the one-argument setter that accepts the value: its own type
				// first, else a supertype, an interface or a primitive; a null value
				// needs a non-primitive.
				Method[] methods = instance.getClass().getMethods();
				for (int j = 0; j < methods.length; j++) {
					Class[] types = methods[j].getParameterTypes();
					if (methods[j].getName().equals(methodName) && types.length == 1
							&& ((value == null) ? !types[0].isPrimitive() : MethodUtils.isAssignmentCompatible(types[0], value.getClass()))) {
						argTypes = types;
						if (value != null && types[0] == value.getClass()) {
							// getMethods gives no fixed order, so an exact-type match breaks out
							// and wins over any compatible setter found earlier; otherwise the
							// last compatible one is used. Example: an Integer value with setters
							// taking Number and Integer picks Integer, and with only the Number
							// setter it picks Number.
							break;
						}
					}
				}
				Object[] args = new Object[] { value };

				// If there is no setter of that name, the call returns null and the key is skipped
				// silently.
				invokeMethod(instance.getClass().getName(), methodName,
						argTypes, instance, args);
			}
			return instance;
		} else {
			return instance;
		}
	}

	public static Object setPropertiesByClass(Map properties, String className)
			throws AppException {
		return setProperties(properties, createInstance(className));
	}

	public static Object getProperty(String propName, Object instance)
			throws AppException {
		if (propName != null && propName.trim().length() >= 1
				&& instance != null) {
			String methodName = "get" + StringUtil2.capitalizeAt(propName, 0);

			// Null argument types and arguments make getMethod and invoke treat the getter as
			// taking no parameters.
			return invokeMethod(instance.getClass().getName(), methodName,
					null, instance, null);
		} else {
			return null;
		}
	}

	public static Object invokeOnNewInstance(String methodName, String className)
			throws AppException {
		// The name is handed to getProperty as a property name, so a get prefix is put in front of
		// it before the call.
		return getProperty(methodName, createInstance(className));
	}

	public static Object getFieldValue(Class classInstance, String fieldName)
			throws AppException {
		Field field = null;
		if (classInstance != null && fieldName != null
				&& fieldName.trim().length() >= 1) {
			try {
				field = classInstance.getField(fieldName);
				// getField finds public fields only, inherited ones included; passing a plain
				// Object works for static fields, whose value ignores the target object.
				return field.get(new Object());
			} catch (IllegalAccessException ex) {
				log.error("Class IllegalAccess error: " + ex.getMessage(), ex);
				throw new AppException("Class IllegalAccess error: "
						+ ex.getMessage(), ex);
			} catch (NoSuchFieldException ex) {
				log.error("Class NoSuchField error: " + ex.getMessage(), ex);
				throw new AppException("Class NoSuchField error: "
						+ ex.getMessage(), ex);
			}
		} else {
			return null;
		}
	}

	public static Field[] getDeclaredFields2(Object instance) throws AppException {
		// getDeclaredFields covers fields of every access level in the instance's own runtime
		// class, but not those it inherits.
		return (instance == null) ? null : instance.getClass()
				.getDeclaredFields();
	}

	public static Field[] getFieldsByClass(String className)
			throws AppException {
		if (className != null && className.trim().length() >= 1) {
			return getDeclaredFields2(createInstance(className));
		} else {
			return null;
		}
	}

	public static String[] getFieldNames(Object instance) throws AppException {
		Field[] fields = getDeclaredFields2(instance);
		String[] names = new String[fields.length];
		if (fields != null && fields.length > 0) {
			for (int i = 0; i < fields.length; i++) {
				names[i] = fields[i].getName();
			}
			return names;
		} else {
			return names;
		}
	}

	public static String[] getFieldNamesByClass(String className)
			throws AppException {
		if (className != null && className.trim().length() >= 1) {
			return getFieldNames(createInstance(className));
		} else {
			return null;
		}
	}

	public static void main(String[] args) throws Exception {
		getFieldNamesByClass("project.bocomm.report.pojo.TbUser");
	}

}
