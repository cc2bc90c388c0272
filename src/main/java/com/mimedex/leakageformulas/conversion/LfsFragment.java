/*
 * Scales a reading by the ratio of two distances, where each distance can be typed in metres or
 * feet. Each distance edit fills its counterpart field and caches the distance in metres. Editing
 * the reading field caches the reading. After any of these updates, convertValue writes reading ×
 * (first distance / second distance) into dbField, but only once all three cached values are
 * non-null. The cached Number fields are the state shared between edits, so the inputs may be
 * filled in any order. As in the other converters, work runs on focus loss or the Done action.
 */
package com.mimedex.leakageformulas.conversion;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.mimedex.leakageformulas.MainActivity;
import com.mimedex.leakageformulas.BaseFormulaFragment;
import com.mimedex.leakageformulas.R;

import java.util.Locale;

public class LfsFragment extends BaseFormulaFragment {

  /**
   * The first distance pair; both fields feed meterValue.
   */
  EditText meterField;
  EditText feetField;
  EditText uvField;
  /**
   * The second distance pair, feeding meterValue2; dbField receives the scaled result.
   */
  EditText meterField2;
  EditText feetField2;
  EditText dbField;
  EditText spareField;
  TextView descriptionView;
  OnEditorActionListener editorActionListener;
  OnFocusChangeListener focusChangeListener;
  
  /**
   * Cached parsed inputs, with distances in metres; null means the input is missing or
   * unparseable, which blocks the result.
   */
  Number	 meterValue = null;
  Number	 meterValue2 = null;
  Number	 uvValue = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_lfs, container, false);
    meterField = (EditText) contentView.findViewById(R.id.meterField);
    feetField = (EditText) contentView.findViewById(R.id.feetField);
    uvField = (EditText) contentView.findViewById(R.id.uvField);
    
    meterField2 = (EditText) contentView.findViewById(R.id.meterField2);
    feetField2 = (EditText) contentView.findViewById(R.id.feetField2);
    dbField = (EditText) contentView.findViewById(R.id.dbField);
    
    
    descriptionView = (TextView) contentView.findViewById(R.id.description);
    descriptionView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Requests a description from the activity by a fixed number.
        MainActivity.getInstance().showDescription(18);
      }
    });

    Button button = (Button) contentView.findViewById(R.id.button_cancel);
    button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) MainActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no token, so the keyboard hide is skipped.
        View currentView = getActivity().getCurrentFocus();
        if (currentView != null) {
          imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }

        closeFormula();
      }
    });

    button = (Button) contentView.findViewById(R.id.button_reset);
    button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Reset clears the displayed text and also nulls the cached values; otherwise a later edit
        // could combine a new input with old cached ones.
        dbField.setText("");
        uvField.setText("");
        uvValue = null;
        meterValue = null;
        meterField.setText("");
        feetField.setText("");
        meterValue2 = null;
        meterField2.setText("");
        feetField2.setText("");
        spareField = null;
      }
    });

    focusChangeListener = new OnFocusChangeListener() {

      public void onFocusChange(View v, boolean hasFocus) {
        // Only an exact EditText instance triggers conversion on focus loss.
        if (v.getClass() == EditText.class) {
          TextView textView = (TextView) v;

          if (!hasFocus) {
            convertValue(textView);
          }

        }

      }
    };
    editorActionListener = new OnEditorActionListener() {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE)
          convertValue(v);
        // Returning false lets the default Done handling continue.
        return false;
      }
    };

    meterField.setOnEditorActionListener(editorActionListener);
    feetField.setOnEditorActionListener(editorActionListener);
    uvField.setOnEditorActionListener(editorActionListener);
    
    feetField2.setOnEditorActionListener(editorActionListener);
    meterField2.setOnEditorActionListener(editorActionListener);
    dbField.setOnEditorActionListener(editorActionListener);
    
    meterField.setOnFocusChangeListener(focusChangeListener);
    feetField.setOnFocusChangeListener(focusChangeListener);
    uvField.setOnFocusChangeListener(focusChangeListener);
    feetField2.setOnFocusChangeListener(focusChangeListener);
    meterField2.setOnFocusChangeListener(focusChangeListener);
    dbField.setOnFocusChangeListener(focusChangeListener);

    return contentView;
  }

  /**
   * The branches each update one cached value, and every branch except an emptied uvField then
   * tries to recompute dbField.
   */
  public void convertValue(TextView textView) {
	  double		result;

	  if (textView == meterField || textView == feetField) {
		  if (textView.getText().length() > 0) {
		try {
			if (textView == feetField) {
				// Example: 10 ft gives 3.048 m, written back with three decimals.
				meterValue = Double.parseDouble(textView.getText().toString()) * 0.3048;
			    meterField.setText(String.format(Locale.US, "%.3f", meterValue.doubleValue()));
			}
			else if (textView == meterField) {
				meterValue  = Double.parseDouble(textView.getText().toString());
				// Example: 1 m gives 3.281 ft.
				result = meterValue.doubleValue()/0.3048;
			    feetField.setText(String.format(Locale.US, "%.3f", result));
			}
		} catch (NumberFormatException ex) {
			        	// A parse failure nulls the cache, which blocks the recomputation below,
			        	// so dbField keeps what it showed before.
			        	meterValue = null;
		}
		
		// scale the reading by the ratio of the two distances
		if (uvValue != null && meterValue2 != null && meterValue != null) {
			// Example: reading 100, first distance 10 m, second 5 m gives 100·(10/5) = 200, shown
			// with no decimals.
			result = uvValue.doubleValue()*(meterValue.doubleValue()/meterValue2.doubleValue());
		    dbField.setText(String.format("%.0f", result));
		}

		} else {
			// Emptying either field of the first pair clears the pair and the result.
			meterValue = null;
			meterField.setText("");
			feetField.setText("");
			dbField.setText("");
		}
		
     } else if (textView == meterField2 || textView == this.feetField2) {
		  if (textView.getText().length() > 0) {
				try {
					if (textView == this.feetField2) {
						// The feet input for the second distance is converted to metres, mirroring
						// the first pair.
						meterValue2 = Double.parseDouble(textView.getText().toString())*0.3048;
					    meterField2.setText(String.format(Locale.US, "%.3f", meterValue2.doubleValue()));
					}
					else if (textView == meterField2) {
						meterValue2  = Double.parseDouble(textView.getText().toString());
						result = meterValue2.doubleValue()/0.3048;
					    feetField2.setText(String.format(Locale.US, "%.3f", result));
					}
				} catch (NumberFormatException ex) {
					  // Unparseable text makes the second distance missing, so no new result is
					  // computed.
					  meterValue2 = null;
				}
				
				// Recomputes with the same formula once all three cached values are set, so input
				// order does not matter.
				if (uvValue != null && meterValue2 != null && meterValue != null) {
					result = uvValue.doubleValue()*(meterValue.doubleValue()/meterValue2.doubleValue());
				    dbField.setText(String.format("%.0f", result));
				}

				} else {
					// Clearing the second distance also clears the displayed result.
					meterValue2 = null;
					meterField2.setText("");
					feetField2.setText("");
					dbField.setText("");
				}
		
    } else if (textView == uvField) {
		  if (textView.getText().length() > 0) {
			
				try {
			        // The reading is cached as typed; it has no unit conversion.
			        uvValue = Double.parseDouble(textView.getText().toString());
				} catch (NumberFormatException ex) {
					uvValue = null;
				}
				
				// Uses the same ratio as the distance branches, so a new reading rescales
				// immediately when both distances are known.
				if (uvValue != null && meterValue2 != null && meterValue != null) {
					result = uvValue.doubleValue()*(meterValue.doubleValue()/meterValue2.doubleValue());
				    dbField.setText(String.format("%.0f", result));
				}

				} else {
					// An emptied reading only drops the cache; dbField is left showing its last
					// value.
					uvValue = null;
				}
			}
      
  }
}
