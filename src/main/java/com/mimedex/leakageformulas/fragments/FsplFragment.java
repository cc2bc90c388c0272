/*
 * Computes free-space path loss in dB from a frequency in MHz and a distance that can be typed in
 * metres or feet. Leaving a field or pressing done routes it to updateFspl, which parses that
 * field into frequencyValue or distanceValue. A distance entry also writes its converted twin into
 * the other distance field. Once both numbers are stored, the loss is recomputed and written to
 * the dB field. The dB field has no listeners and is only written by this code; reset empties all
 * four fields and both stored numbers.
 */
package com.mimedex.leakageformulas.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mimedex.leakageformulas.BaseFormulaFragment;
import com.mimedex.leakageformulas.MainActivity;
import com.mimedex.leakageformulas.R;

import java.util.Locale;

public class FsplFragment extends BaseFormulaFragment 
{
	EditText frequencyField, meterField, feetField, dbField;
	/**
	 * Frequency in MHz and distance always in metres, whichever distance field was edited; null
	 * means no valid entry yet or the field was emptied.
	 */
	Number frequencyValue = null, distanceValue = null;
	
	TextView description;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
        View view = inflater.inflate(R.layout.fragment_fspl, container, false);
		
		frequencyField = (EditText)view.findViewById(R.id.frequency);
		meterField	= (EditText)view.findViewById(R.id.meter);
		feetField = (EditText)view.findViewById(R.id.feet);
		dbField = (EditText)view.findViewById(R.id.dbField);
		description = (TextView)view.findViewById(R.id.description); description.setOnClickListener(
			new Button.OnClickListener()
			{
	            public void onClick(View v) {
	            	MainActivity.getInstance().showDescription(10);
	            }
	        }
		);
		
    	final Button cancel = (Button)view.findViewById(R.id.button_cancel); 
    	cancel.setOnClickListener(
        		new Button.OnClickListener() 
        		{
					@Override
					public void onClick(View v) 
					{
						// Hides the keyboard via the focused view's window token, skipped when no
						// view has focus, then closes the formula.
						InputMethodManager mgr = (InputMethodManager) MainActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						View focus = getActivity().getCurrentFocus();
						if(focus!= null) mgr.hideSoftInputFromWindow(focus.getWindowToken(), 0);
						
						closeFormula();
					}        			
				}
    		);
    	
    	final Button reset = (Button)view.findViewById(R.id.button_reset); 
    	reset.setOnClickListener(
        		new Button.OnClickListener() 
        		{
					@Override
					public void onClick(View v) 
					{
						dbField.setText("");
						meterField.setText("");
						feetField.setText("");
						frequencyField.setText("");
						frequencyValue = null;
						distanceValue = null;
					}        			
				}
    		);
		
		// Created before the listener calls below use it; only exact EditText instances that lose
		// focus trigger a recalculation.
		focusChangeListener = new View.OnFocusChangeListener()
													{
														@Override
														public void onFocusChange(View v, boolean hasFocus) 
														{
															if(v.getClass() == EditText.class) 
															{
																EditText field = (EditText)v;
																if(!hasFocus) updateFspl(field);
															}
														}
													};
		
		// listen to the keyboard actions of the input fields
		frequencyField.setOnEditorActionListener(editorActionListener);
		meterField.setOnEditorActionListener(editorActionListener);
		feetField.setOnEditorActionListener(editorActionListener);
		
		// listen to the focus change of the input fields
		frequencyField.setOnFocusChangeListener(focusChangeListener);
		meterField.setOnFocusChangeListener(focusChangeListener);
		feetField.setOnFocusChangeListener(focusChangeListener);

		return view;		
	}
	
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() 
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		{
			// recalculate on keyboard action "done"
			if(actionId == EditorInfo.IME_ACTION_DONE) updateFspl(v);
			
			// Returning false keeps the system's default handling of the done action.
			return false;
		}
	};
	
	View.OnFocusChangeListener focusChangeListener;
	
	public void updateFspl(TextView v)
	{
		if(frequencyField == v)
		{
			if(v.getText().length()>0) 
			{
				try{
					frequencyValue = Double.parseDouble(frequencyField.getText().toString());
					// With no distance yet, the frequency is stored and the dB field is left as it
					// is.
					if(distanceValue == null) return;

					// c = Lichtsgeschwindigkeit  	(299792458 m/s)
					// a0 = Freiraumdämpfung 		(dB)
					// frequency in MHz, distance converted from m to km
					double Ls_f 	= 		20 * Math.log10(frequencyValue.doubleValue());
					double Ls_d 	= 		20 * Math.log10(distanceValue.doubleValue() * 0.001);
					// 180 equals 20·log10(10^6·10^3) and compensates for entering MHz and km, so
					// this term totals about 32.45 dB.
					double Ls_conv 	= 	180 + 20 * Math.log10(4.191690043903363e-08); // 4 * PI / c
					// Example: 100 MHz over 1000 m gives 40 + 0 + 32.45, shown as 72.4.
					double a0 		= Ls_f + Ls_d 	+ Ls_conv;
					dbField.setText(String.format("%.1f", a0));
				}
				catch(NumberFormatException e) 
				{
					// keep the last value and the dB field
					return;
				}
			} 
			else 
			{
				// An emptied frequency field discards the stored frequency and the result.
				frequencyValue = null;
				dbField.setText("");
			}
		} 
		else if(meterField == v || feetField == v) 
		{
			if(v.getText().length()>0) 
			{
				if(meterField == v) try 
				{
					distanceValue = Double.parseDouble(meterField.getText().toString());
					// 0.3048 is metres per foot; e.g. 10 m becomes 32.808 ft.
					double feet = distanceValue.doubleValue() / 0.3048;
					// Locale.US keeps a dot as decimal separator so the twin field can later be
					// read back by parseDouble; setting text here does not fire the focus
					// listener.
					feetField.setText(String.format(Locale.US, "%.3f",  feet));
					
					if(frequencyValue == null) return;

					// c = Lichtsgeschwindigkeit  	(299792458 m/s)
					// a0 = Freiraumdämpfung 		(dB)
					// frequency in MHz, distance converted from m to km
					double Ls_f 	= 		20 * Math.log10(frequencyValue.doubleValue());
					double Ls_d 	= 		20 * Math.log10(distanceValue.doubleValue() * 0.001);
					double Ls_conv 	= 	180 + 20 * Math.log10(4.191690043903363e-08); // 4 * PI / c
					double a0 		= Ls_f + Ls_d 	+ Ls_conv;
					dbField.setText(String.format("%.1f", a0));
				} catch(NumberFormatException e) 
				{
					// keep the last value and the dB field
					return;
				}
				else if(feetField == v) try
				{
					// Feet are converted to metres before storing, e.g. 100 ft becomes 30.480 m,
					// so the loss formula always sees metres.
					distanceValue = Double.parseDouble(feetField.getText().toString()) * 0.3048;
					meterField.setText(String.format(Locale.US, "%.3f",  distanceValue.doubleValue()));
					
					if(frequencyValue == null) return;

					// c = Lichtsgeschwindigkeit  	(299792458 m/s)
					// a0 = Freiraumdämpfung 		(dB)
					// frequency in MHz, distance converted from m to km
					double Ls_f 	= 		20 * Math.log10(frequencyValue.doubleValue());
					double Ls_d 	= 		20 * Math.log10(distanceValue.doubleValue() * 0.001);
					double Ls_conv 	= 	180 + 20 * Math.log10(4.191690043903363e-08); // 4 * PI / c
					double a0 		= Ls_f + Ls_d 	+ Ls_conv;
					dbField.setText(String.format("%.1f", a0));
				} catch(NumberFormatException e) 
				{
					// keep the last value and the dB field
					return;
				}
			}
			else 
			{
				// Emptying either distance field clears both distance fields and the result,
				// keeping them consistent.
				distanceValue = null;
				dbField.setText("");
				meterField.setText("");
				feetField.setText("");
			}
		}		
	}
}
