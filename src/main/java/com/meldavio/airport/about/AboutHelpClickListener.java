/*
 * On a tap, builds an email intent to the author with the translation-help subject and an empty
 * body, then starts it wrapped in an app chooser.
 */
package com.meldavio.airport.about;

import android.content.Intent;
import android.view.View;

import com.meldavio.airport.AirportHelper;
import com.meldavio.greatcircle.R;

class AboutHelpClickListener implements View.OnClickListener {

    final AboutFragment owner;

    final AboutFragment fragment;

    AboutHelpClickListener(final AboutFragment owner, final AboutFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // When no app handles mailto, sendEmail has already started its own chooser for the
        // fallback send intent before returning it here.
        final Intent emailActivity = AirportHelper.sendEmail( fragment, fragment.getString( R.string.author_email ), fragment.getString( R.string.translation_help_email_subject ), "" );
        owner.startActivity( Intent.createChooser( emailActivity, fragment.getString( R.string.email_client ) ) );
    }
}
