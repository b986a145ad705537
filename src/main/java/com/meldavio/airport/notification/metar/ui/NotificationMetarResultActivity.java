/*
 * Hosts the METAR results screen from its layout and shows the action bar's up arrow. Pressing up
 * finishes this activity and then starts MainActivity, so up always lands on the main screen.
 */
package com.meldavio.airport.notification.metar.ui;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.airport.MainActivity;
import com.meldavio.greatcircle.R;

public class NotificationMetarResultActivity extends SherlockFragmentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_metar_result_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Finishing removes this screen, so going back from the main screen does not
                // return here.
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
}
