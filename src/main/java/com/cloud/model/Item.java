/*
 * Holds one item's label, status and priority. The label is fixed by the constructor, while status
 * and priority start at 0 and change only through their setters.
 */
package com.cloud.model;

public final class Item {
	// 状态
	private int status;

	// 项目标题
	private String label;

	// 优先级
	private int priority;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLabel() {
		return label;
	}

	public Item(String label) {
		this.label = label;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
