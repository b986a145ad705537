/*
 * Caches the title TextView of a drawer group row, so a recycled row can be refilled without
 * another view lookup.
 */
package com.meldavio.airport.drawer;

import android.view.View;
import android.widget.TextView;

import com.meldavio.greatcircle.R;

public class GroupViewHolder {
	
	private TextView title;
	
	public GroupViewHolder(View v) {
		title = (TextView) v.findViewById(R.id.drawer_group_item_title);
	}

	public TextView getTitle() {
		return title;
	}
	

}
