/*
 * Caches the title TextView of a drawer menu row, so a recycled row can be refilled without
 * another view lookup.
 */
package com.meldavio.airport.drawer;

import android.view.View;
import android.widget.TextView;

import com.meldavio.greatcircle.R;

public class MenuViewHolder {
	
	private TextView title;
	
	public MenuViewHolder(View v) {
		title = (TextView) v.findViewById(R.id.drawer_menu_item_title);
	}

	public TextView getTitle() {
		return title;
	}
	

}
