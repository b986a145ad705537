/*
 * Keeps several choices of a list preference in one string, the chosen entry values joined by a
 * comma. When the dialog opens, the stored string is split and each entry value's flag in
 * checkedItems is set if the value is present. The choice listener updates those flags as the user
 * taps. On a positive close, the checked values are joined in entry order and saved only if the
 * change listener accepts them. The default value is read as a text array and joined the same way.
 */
package com.meldavio.airport.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * a preference of a list where more than one items can be selected.
 */
public class MultiSelectListPreference extends ListPreference {

    /**
     * One flag per entry, index-aligned with entryValues; sized again from them when the dialog
     * opens, as entries set in code come after the constructor.
     */
    boolean[] checkedItems;
    
    private String separator = ",";

    public MultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkedItems = new boolean[getEntries() == null ? 0 : getEntries().length];
    }

    public MultiSelectListPreference(Context context) {
        this(context, null);
    }
    
    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        
        // Flags are matched to values by index, so both arrays must exist and have the same
        // length.
        if ((entries == null) || (entryValues == null) || (entries.length != entryValues.length)) {
            throw new IllegalStateException(
                    "MultiSelectListPreference requires an entries array and an entryValues array which are both the same length"
            );
        }
        
        // This runs before the builder receives the array, so the dialog shows the stored choices,
        // and PreferenceChoiceListener writes into this same array.
        restoreCheckedStates();
        PreferenceChoiceListener checkListener = new PreferenceChoiceListener(this);
        builder.setMultiChoiceItems(entries, checkedItems, checkListener);
    }
    
    /**
     * Null or empty gives a zero-length array. Otherwise the value is split on the comma: "A,B"
     * gives ["A","B"].
     */
    private CharSequence[] splitValues(CharSequence values) {
        if (values ==  null || "".equals(values)) {
            return new CharSequence[0];
        } 
        
        return ((String) values).split(separator);
    }
    
    private void restoreCheckedStates() {
        CharSequence[] entryValues = getEntryValues();
        checkedItems = new boolean[entryValues.length];

        CharSequence[] splitValueNodes = splitValues(getValue());
        
        if (splitValueNodes != null) {
	        List<CharSequence> valuesList = Arrays.asList(splitValueNodes);
	        for (int j = 0; j < entryValues.length; j++) {
	            CharSequence entry = entryValues[j];
	            // Matching is exact, and stored values that are not among entryValues are ignored.
	            checkedItems[j] = valuesList.contains(entry);
	        }
        }
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        List<String> selectedValues = new ArrayList<String>();
        
        CharSequence[] entryValues = getEntryValues();
        if (positiveResult && (entryValues != null)) {
            for (int j = 0; j < entryValues.length; j++) {
                if (checkedItems[j]) {
                    selectedValues.add((String) entryValues[j]);
                }
            }
            // With the values "A" and "C" checked this gives "A,C"; with none checked it gives "".
            // A negative close saves nothing.
            String value = StringUtils.join(selectedValues, separator);
            commitValue(value);
        }
    }
    
    private void commitValue(String value) {
        // The change listener receives the split array rather than the joined string, so ""
        // reaches it as an empty array.
        if (callChangeListener(splitValues(value))) {
            setValue(value);
        }
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getTextArray(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {

    	// With no default the joined value is "".
    	CharSequence[] charSequences = {};
        if (defaultValue != null) {
            charSequences = (CharSequence[]) defaultValue;
        }

        String flattenedStringValues = StringUtils.join(
                Arrays.asList(charSequences),
                separator
        );
        
        String value;
        if (restoreValue) {
            // When restoring, the persisted string wins and the joined default is used only if
            // nothing was stored.
            value = getPersistedString(flattenedStringValues); 
        } else {
            value = flattenedStringValues;
        }
        commitValue(value);
    }
}
