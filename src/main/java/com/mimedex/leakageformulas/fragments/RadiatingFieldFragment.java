/*
 * Derives near- and far-field distances from a frequency in MHz, shown in metres and feet. Every
 * field routes through updateRadiatingField on the done action or on losing focus. That method
 * reads only the frequency field, whichever field triggered it, and overwrites all four distance
 * fields. No numbers are stored between calls. Editing a distance field and leaving it therefore
 * just recomputes from the frequency, and reset only empties the five fields.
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

public class RadiatingFieldFragment  extends BaseFormulaFragment
{
	/**
	 * meter/feet hold the near-field distance and meter2/feet2 the far-field distance; all four
	 * are outputs rewritten on each update.
	 */
	EditText frequencyField, meterField, feetField, meter2Field, feet2Field;
	TextView description;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
        View view = inflater.inflate(R.layout.fragment_radiating_field, container, false);
		
		frequencyField = (EditText)view.findViewById(R.id.frequency);
		meterField	= (EditText)view.findViewById(R.id.meter);
		feetField = (EditText)view.findViewById(R.id.feet);
		meter2Field	= (EditText)view.findViewById(R.id.meter2);
		feet2Field = (EditText)view.findViewById(R.id.feet2);
		description = (TextView)view.findViewById(R.id.description); description.setOnClickListener(
			new Button.OnClickListener()
			{
	            public void onClick(View v) {
	            	MainActivity.getInstance().showDescription(9);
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
						frequencyField.setText("");
						meterField.setText("");
						feetField.setText("");
						meter2Field.setText("");
						feet2Field.setText("");
					}        			
				}
    		);
    	
		// Set before being attached below; only views whose class is exactly EditText trigger an
		// update, and only when they lose focus.
		focusChangeListener = new View.OnFocusChangeListener()
								{
									@Override
									public void onFocusChange(View v, boolean hasFocus) 
									{
										if(v.getClass() == EditText.class) 
										{
											EditText field = (EditText)v;
											if(!hasFocus) updateRadiatingField(field);
										}
									}
								};
		
		// listen to the keyboard actions and the focus change of the input fields
		frequencyField.setOnEditorActionListener(editorActionListener);
		meterField.setOnEditorActionListener(editorActionListener);
		feetField.setOnEditorActionListener(editorActionListener);
		meter2Field.setOnEditorActionListener(editorActionListener);
		feet2Field.setOnEditorActionListener(editorActionListener);
		frequencyField.setOnFocusChangeListener(focusChangeListener);
		meterField.setOnFocusChangeListener(focusChangeListener);
		feetField.setOnFocusChangeListener(focusChangeListener);
		meter2Field.setOnFocusChangeListener(focusChangeListener);
		feet2Field.setOnFocusChangeListener(focusChangeListener);

		return view;		
	}
	
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() 
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		{
			// recalculate on keyboard action "done"
			if(actionId == EditorInfo.IME_ACTION_DONE) updateRadiatingField(v);
			
			// false lets the system still apply its default handling of the done action.
			return false;
		}
	};
	
	View.OnFocusChangeListener focusChangeListener;

	public void updateRadiatingField(TextView v)
	{
		// The argument v is not used; an empty frequency clears all outputs in the else branch.
		if(frequencyField.getText().length() > 0) 
		{
			Double mhz;
			
			try {
				mhz = Double.parseDouble(frequencyField.getText().toString()); 
			} 
			catch(NumberFormatException e) 
			{
				// Unparseable frequency text is treated as 0 MHz rather than clearing the outputs.
				mhz = 0.0;
			}
			
			// c = Lichtsgeschwindigkeit  	(299792458 m/s)
			// λ = Wellenlänge 				(m)
			Double wavelength = 299.792458 / mhz; 
			// 2·(0.5λ)²/λ reduces to 0.5λ; e.g. 100 MHz gives λ ≈ 2.998 m and a near distance of
			// 1.499 m.
			double near 	= 2 * Math.pow(0.5 * wavelength, 2) / wavelength;
			// Reduces to 0.72λ; at 100 MHz this is 2.159 m, shown as 7.082 ft.
			double far 		= 2 * Math.pow(0.6 * wavelength, 2) / wavelength;
			
			meterField.setText(String.format("%.3f", near));
			// Dividing by 0.3048 metres per foot gives feet, e.g. 1.499 m becomes 4.918 ft.
			feetField.setText(String.format("%.3f", near / 0.3048));

			meter2Field.setText(String.format("%.3f", far));
			feet2Field.setText(String.format("%.3f", far / 0.3048));
		} 
		else 
		{
			meterField.setText("");
			feetField.setText("");
			meter2Field.setText("");
			feet2Field.setText("");
		}
	}
}
