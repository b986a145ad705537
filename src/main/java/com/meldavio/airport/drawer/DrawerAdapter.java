/*
 * Renders a mixed list of drawer entries with two row layouts, one for group headers and one for
 * menu rows. getView asks getItemViewType for each entry's type field and hands off to the
 * matching row builder. A builder reuses the recycled row only when that row's tag holds its own
 * holder type; otherwise it inflates a fresh row and tags it. The adapter keeps the list passed to
 * its constructor and reads entries from it by position.
 */
package com.meldavio.airport.drawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.meldavio.greatcircle.R;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter {

	
	private List items;
	private Activity activity;
	
	public DrawerAdapter(Activity activity, int textViewResourceId, List objects) {
		super(activity, textViewResourceId, objects);
		this.items = objects;
		this.activity = activity;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		// Type 0 goes to the group builder and type 1 to the menu builder.
		int type = getItemViewType(position);
		switch (type) {
		case 0: {
			result = getGroupView(position, convertView, parent);
			break;
		}
		case 1: {
			result = getMenuView(position, convertView, parent);
			break;
		}
		}
		
		return result;
	}

	
	private View getMenuView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder = null;
		// The instanceof check stops a row built by the other builder from being reused here. A
		// fresh drawer_menu_item row is inflated against parent for its layout params but is not
		// attached to it.
		if (convertView == null || !(convertView.getTag() instanceof MenuViewHolder)) {
			convertView = activity.getLayoutInflater().inflate(R.layout.drawer_menu_item, parent, false);
			holder = new MenuViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		holder.getTitle().setText(((DrawerItem)items.get(position)).title);
		return convertView;
	}
	
	
	private View getGroupView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
			convertView = activity.getLayoutInflater().inflate(R.layout.drawer_group_item, parent, false);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.getTitle().setText(((DrawerItem)items.get(position)).title);
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Every entry must be a DrawerItem, or this cast throws ClassCastException.
		DrawerItem item = (DrawerItem)items.get(position);
		return item.type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return, which for loaded items is 0 or 1.
		return 2;
	}

}
