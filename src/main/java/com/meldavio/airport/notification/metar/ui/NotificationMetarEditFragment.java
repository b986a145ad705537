/*
 * Creates or edits one METAR limit through the form: an id argument loads that limit into a fresh
 * view model, otherwise defaults apply, and the done action validates, then saves and returns. The
 * form controller registers on the model before any value is set, so each setter's change notice
 * fills the matching widget.
 */
package com.meldavio.airport.notification.metar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.notification.db.MetarLimitDatabase;
import com.meldavio.airport.notification.metar.MetarLimit;
import com.meldavio.greatcircle.R;

public class NotificationMetarEditFragment extends SherlockFragment
{
    private NotificationMetarViewModel model;

    private NotificationMetarFormController formController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.notification_metar, container, false);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        model = new NotificationMetarViewModel();
        formController = new NotificationMetarFormController(getSherlockActivity(), view, model);

        // Only the presence of the key marks an edit; get is tested because getInt alone would
        // yield 0 for a missing key.
        if (arguments != null && arguments.get("NotificationMetarIdExtra") != null)
        {
            MetarLimit metarLimit = MetarLimitDatabase.getInstance(getActivity()).getById(arguments.getInt("NotificationMetarIdExtra"));
            model.setId(metarLimit.metarId);
            model.setIcao(metarLimit.stationId);
            model.setFlightCategory(metarLimit.flightCategory);
            model.setWind(metarLimit.wind);
            model.setCeilingCover(metarLimit.skyCover);
            model.setCeilingBagl(metarLimit.skyBaseAgl);
            model.setVisibility(metarLimit.visibility);
            model.setVisibilityUnit(metarLimit.visibilityUnit);
        }
        else
        {
            applyDefaults();
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.done_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed;
        switch (item.getItemId())
        {
            case R.id.action_done:
                // A non-null string is the first failing check's message; the form stays open
                // until the user corrects it.
                String validateError = formController.validate();
                if (validateError != null)
                {
                    Toast.makeText(getActivity(), validateError, Toast.LENGTH_LONG).show();
                }
                else
                {
                    formController.save();
                    // Pops back to the screen that opened this form once the limit is saved.
                    getFragmentManager().popBackStack();
                }
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    private void applyDefaults()
    {
        // Each number is a position in the matching spinner, so it must stay below that spinner's
        // item count; visibility is text, as the form holds it.
        model.setFlightCategory(2);
        model.setWind(5);
        model.setCeilingCover(1);
        model.setCeilingBagl(15);
        model.setVisibility("2");
        // The user's "unit" preference picks the visibility unit, falling back to position 2 when
        // unset.
        model.setVisibilityUnit(AirportHelper.getPrefInt(getActivity(), "unit", 2));
    }
}
