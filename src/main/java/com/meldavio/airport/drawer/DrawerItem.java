/*
 * One drawer entry: a row type (0 for a group header, 1 for a menu row) and its displayed title.
 */
package com.meldavio.airport.drawer;

public class DrawerItem {
	
	public int type;
	public String title;
	
	public DrawerItem(int type, String title) {
		this.type = type;
		this.title = title;
	}

}
