/*
 * Holds one category of rooms: its name, a total count, and an ArrayList of RoomItem, each behind
 * a getter and setter.
 */
package cn.brivovia.live.business.liveapi.ddl;

import java.util.ArrayList;

public class RoomList {

	private Integer total;
	private String categoryName;
	private ArrayList<RoomItem> list;
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public Integer getTotal() {
		return total;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	/**
	 * Returns the stored list itself, so changes made through the result show up in this object.
	 */
	public ArrayList<RoomItem> getList() {
		return list;
	}
	public void setList(ArrayList<RoomItem> list) {
		this.list = list;
	}		
}
