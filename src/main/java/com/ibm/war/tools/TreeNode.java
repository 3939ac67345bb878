/*
 * Serializable tree node identified by its name and parent code, whose children are kept sorted by
 * their order value. The child list is created only on the first addChild, so a node without
 * children reports a count of zero and counts as a leaf. findByName searches the node and its
 * descendants depth-first and returns the first match.
 */
package com.ibm.war.tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.beanutils.BeanComparator;

/**
 * 基于通用的树结构
 * 
 */
public class TreeNode implements Serializable {
	private String name;
	private String parentCode;
	/**
	 * Null until the first child is added; getChildCount treats null as empty.
	 */
	private List children;
	private int order;// 用于tree内部排序

	public TreeNode(String name, String parentCode) {
		this.name = name;
		this.parentCode = parentCode;
	}

	public TreeNode(String name, String parentCode, int order) {
		this(name, parentCode);
		this.order = order;
	}

	public void addChild(TreeNode child) {
		ensureChildren().add(child);
		// The whole list is re-sorted on every add by the order property, and Collections.sort is
		// stable, so children with equal order keep their insertion order.
		Collections.sort(ensureChildren(), new BeanComparator("order"));
	}

	public String getName() {
		return name;
	}

	public String getParentCode() {
		return parentCode;
	}

	public TreeNode getChild(int index) {
		if (children == null) {
			return null;
		}
		// Returns null only when no child has ever been added; an out-of-range index on a node
		// with children makes List.get throw.
		return (TreeNode) children.get(index);
	}

	public TreeNode findByName(String nodeName) {
		return findNode(this, nodeName);
	}

	private TreeNode findNode(TreeNode node, String nodeName) {
		// Pre-order search: the node is compared before its children, which are visited in sorted
		// order. A node with a null name throws NullPointerException here.
		if (node.getName().equals(nodeName)) {
			return node;
		}
		// 如果当前节点有子节点，则递归查找
		if (node.hasChildren()) {
			int childCount = node.getChildCount();
			for (int i = 0; i < childCount; i++) {
				TreeNode curNode = this.findNode(node.getChild(i), nodeName);
				if (curNode != null) {
					return curNode;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public int getChildCount() {
		return children == null ? 0 : children.size();
	}

	public boolean hasChildren() {
		if (getChildCount() > 0) {
			return true;
		}
		return false;
	}

	public boolean isLeaf() {
		if (hasChildren()) {
			return false;
		} else {
			return true;
		}
	}

	private List ensureChildren() {
		if (children == null) {
			children = new ArrayList();
		}
		return children;
	}

	/**
	 * Children and order are ignored, so two nodes with the same name and parent code are equal
	 * whatever their subtrees.
	 */
	public boolean equals(Object object) {
		// 与hashCode一致：名称和父节点编码相同即为同一节点
		if (!(object instanceof TreeNode)) {
			return false;
		}
		TreeNode node = (TreeNode) object;
		return Objects.equals(name, node.name) && Objects.equals(parentCode, node.parentCode);
	}

	public int hashCode() {
		// String.valueOf and append both turn null into "null", so null fields hash without error,
		// and equal nodes produce equal strings and therefore equal hashes.
		return new StringBuilder(String.valueOf(name)).append(parentCode).toString().hashCode();
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
