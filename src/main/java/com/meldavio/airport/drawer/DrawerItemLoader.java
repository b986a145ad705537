package com.meldavio.airport.drawer;

import android.content.res.Resources;

import com.meldavio.airport.AirportHelper;
import com.meldavio.greatcircle.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerItemLoader {

	/**
	 * Loads the drawer menu items configured in resources.
	 * 
	 * @param r
	 *            resources to load from
	 * @return a list of {@link DrawerItem}
	 * @see R.array#drawer_items
	 */
	public static List loadDrawerItems(Resources r) {
		// Entries prefixed "++" become group headers with the prefix removed, so "++Tools" yields
		// group "Tools". Every other entry, even an empty one, becomes a menu item.
		List result = new ArrayList();
		ArrayList<String> temp = AirportHelper.loadStringArray(r, R.array.drawer_items);
		for (String s : temp) {
			DrawerItem item = null;
			if (s.startsWith("++")) {
				item = new DrawerItem(0, s.substring(2));
			}
			else {
				item = new DrawerItem(1, s);
			}
			result.add(item);
		}
		return result;
	}
}
