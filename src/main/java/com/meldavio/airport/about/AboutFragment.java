/*
 * Shows the about screen: three text blocks are read from string resources and rendered as HTML,
 * and tapping the translation-help view opens an email to the author.
 */
package com.meldavio.airport.about;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.meldavio.greatcircle.R;

public class AboutFragment extends SherlockFragment
{
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreateView( inflater, container, savedInstanceState );
		// Inflated without a parent, so layout parameters from the container are not applied to
		// the root.
		View view = inflater.inflate( R.layout.about, null );

		final TextView aboutMain = (TextView) view.findViewById( R.id.about_main );
		aboutMain.setText( Html.fromHtml( getString( R.string.about_main ) ) );

		TextView aboutThanks = (TextView) view.findViewById( R.id.about_thanks );
		aboutThanks.setText( Html.fromHtml( getString( R.string.about_thanks ) ) );

		TextView aboutTranslators = (TextView) view.findViewById( R.id.about_translators );
		aboutTranslators.setText( Html.fromHtml( getString( R.string.about_translators ) ) );

		View aboutHelp = view.findViewById( R.id.about_translation_help );
		// The fragment is passed as both owner and source: the listener starts the chooser through
		// one and reads strings through the other.
		aboutHelp.setOnClickListener( new AboutHelpClickListener( this, this ) );

		return view;
	}



}
