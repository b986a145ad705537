/*
 * Keeps an aircraft edit form and its view model in step. The constructor registers itself as the
 * model's listener and adds one view per performance strategy to a container. When the aircraft
 * already has an id, it loads each strategy's stored properties, then wires the name field and the
 * strategy spinner back into the model. Model changes return through onFieldChanged, which
 * refreshes the widgets; saving writes the model and then each strategy's properties under the
 * aircraft id.
 */
package com.meldavio.airport.aircraft;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.meldavio.airport.FieldChangeListener;
import com.meldavio.airport.aircraft.dao.AircraftDao;
import com.meldavio.airport.aircraft.threephase.PerformanceCalculator;
import com.meldavio.airport.aircraft.threephase.Strategy;
import com.meldavio.greatcircle.R;

import java.util.List;

public class AircraftDetailController implements FieldChangeListener {

    AircraftDetailViewModel viewModel;

    private final EditText nameInput;

    final Spinner strategySpinner;

    private Activity activity;

    private List<Strategy> strategies;

    public AircraftDetailController( final Activity activity, final View view, final AircraftDetailViewModel viewModel ) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.viewModel.setListener( this );
        // The list order matters: getValidationError indexes it with the model's strategy number,
        // which is the spinner position.
        strategies = PerformanceCalculator.createAll();
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final LinearLayout strategySelectionContainer = (LinearLayout) view.findViewById( R.id.aircraft_detail_strategy_container );

        for( final Strategy strategy : strategies )
        {
            strategySelectionContainer.addView( strategy.createView( layoutInflater ) );
            if( viewModel.getAircraftId() != null )
                strategy.loadProperties( viewModel.getAircraftId() );
        }

        nameInput = (EditText) view.findViewById( R.id.aircraft_detail_name );
        strategySpinner = (Spinner) view.findViewById( R.id.aircraft_detail_strategy );
        strategySpinner.setOnItemSelectedListener( new StrategySelectionListener( this, strategySpinner ) );

        nameInput.addTextChangedListener( new NameTextWatcher( this, viewModel ) );
    }

    @Override
    public void onFieldChanged( final String field ) {
        if( "name".equals( field ) )
        {
            // setText fires NameTextWatcher, which calls setName with the same text; the model
            // finds it equal and does not notify again, so no loop forms.
            nameInput.setText( viewModel.name );
            // Moves the cursor to the end so typing continues after the restored text.
            nameInput.setSelection( nameInput.getText().length() );
        }
        else if( "strategy".equals( field ) )
        {
            strategySpinner.setSelection( viewModel.getStrategy() );

            for( final Strategy strategy : strategies )
            {
                strategy.setVisibleFor( viewModel.strategy );
            }
        }
    }

    public void saveAircraft() {
        // Every strategy, not only the selected one, saves its properties under the model's id as
        // read after the DAO save.
        AircraftDao.getInstance().save( viewModel );
        for( final Strategy strategy : strategies )
        {
            strategy.saveProperties( viewModel.getAircraftId() );
        }
    }

    public String getValidationError() {
        // An empty or null name is reported before any strategy check. Otherwise only the selected
        // strategy validates, and a null result counts as valid.
        if( TextUtils.isEmpty( viewModel.getName() ) )
            return activity.getString( R.string.error_aircraft_empty_name );
        else
            return strategies.get( viewModel.getStrategy() ).validate( activity );
    }
}
