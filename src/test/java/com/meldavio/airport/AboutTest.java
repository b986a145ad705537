/*
 * Opens the About page from the drawer, checks that its main and translators texts are filled, and
 * taps the translation-help row to see that it starts a chooser wrapping an email intent.
 */
package com.meldavio.airport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.meldavio.greatcircle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutRowShowsTextsAndOffersTranslationHelpByEmail() {
        MainActivity activity = AppDriver.start();
        AppDriver.openPage( activity, "About" );

        TextView main = (TextView) activity.findViewById( R.id.about_main );
        assertTrue( main.getText().toString().startsWith( "Flight Planner" ) );
        assertTrue( ( (TextView) activity.findViewById( R.id.about_translators ) ).getText().length() > 0 );

        activity.findViewById( R.id.about_translation_help ).performClick();
        Intent chooser = shadowOf( activity ).getNextStartedActivity();
        assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
        // The chooser carries the email intent in its EXTRA_INTENT extra, and either send action
        // passes, so the test accepts both ways the page may address the message.
        Intent email = chooser.getParcelableExtra( Intent.EXTRA_INTENT );
        assertTrue( email.getAction().equals( Intent.ACTION_SEND ) || email.getAction().equals( Intent.ACTION_SENDTO ) );
    }
}
