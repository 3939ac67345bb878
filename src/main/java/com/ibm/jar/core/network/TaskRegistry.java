/*
 * A static map shared across the process links each infoName to its TaskInfo. register replaces
 * any entry with the same name.
 */
package com.ibm.jar.core.network;

import com.ibm.jar.core.model.TaskInfo;

import java.io.Serializable;
import java.util.HashMap;

public class TaskRegistry implements Serializable {
	private static final long serialVersionUID = 4650321225914759375L;

	private static HashMap registry = new HashMap();

	/**
	 * Returns the live map itself, so edits through it change the registry.
	 */
	public static HashMap getAll() {
		return registry;
	}

	public static TaskInfo getTask(String key) {
		return (TaskInfo) registry.get(key);
	}

	public static void removeModel(String key) {
		registry.remove(key);
	}

	public static void register(TaskInfo ti) {
		registry.put(ti.getInfoName(), ti);
	}
}
