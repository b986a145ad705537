/*
 * Writes each tap's checked state into the preference's checkedItems at the tapped index;
 * onDialogClosed later reads those flags to build the saved value.
 */
package com.meldavio.airport.ui;

import android.content.DialogInterface;

class PreferenceChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    
    final MultiSelectListPreference preference;
    
    PreferenceChoiceListener(MultiSelectListPreference preference) {
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface di, int which, boolean isChecked) {
        preference.checkedItems[which] = isChecked;
    }
}
