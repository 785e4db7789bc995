/*
 * Holds a list of items and a list of string groups, both starting empty. Getters return the live
 * lists, and setters replace them by reference.
 */
package com.cloud.model;

import java.util.ArrayList;

public final class ItemList {
	private ArrayList<Item> items = new ArrayList<Item>();
	private ArrayList<ArrayList<String>> groups = new ArrayList<ArrayList<String>>();

	public ArrayList<Item> getItems() {
		return items;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}

	public ArrayList<ArrayList<String>> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<ArrayList<String>> groups) {
		this.groups = groups;
	}

}
