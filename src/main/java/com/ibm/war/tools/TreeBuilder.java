/*
 * Links a flat list of TreeNode objects under a virtual root by matching each node's parent code
 * to names already registered in a map.
 */
package com.ibm.war.tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 依据通用的树结构构建存在父子关系的树的结构
 * 
 */
public final class TreeBuilder {

	private TreeBuilder() {
	}

	public static TreeNode newRoot() {
		// 定义树的根节点(内存里面的虚拟根)
		return new TreeNode("", "");
	}

	/**
	 * 将节点列表按父子关系挂到虚拟根节点下，父节点须在子节点之前出现
	 * 
	 * @param treeClasses
	 *            TreeNode 列表
	 * @return 虚拟根节点
	 */
	public static TreeNode buildTree(List treeClasses) {
		int classCount = treeClasses.size();
		Map tempStoreMap = new HashMap(classCount + 1);
		TreeNode root = newRoot();
		// The root's empty name lets nodes with an empty parent code attach directly to it.
		tempStoreMap.put(root.getName(), root);
		for (int i = 0; i < classCount; i++) {
			TreeNode curNode = (TreeNode) treeClasses.get(i);
			TreeNode parentNode = (TreeNode) tempStoreMap.get(curNode
					.getParentCode());
			// A node whose parent is not yet registered is skipped, along with its later
			// descendants.
			if (parentNode != null) {
				parentNode.addChild(curNode);
				tempStoreMap.put(curNode.getName(), curNode);
			}
		}
		tempStoreMap.clear();
		return root;
	}
}
