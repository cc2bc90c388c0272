/*
 * Turns a reference value and a second value into their level difference in decibels,
 * 20·log10(other/reference), printed with one decimal. The done action and loss of focus on any
 * input field route that field to calculateDifference. That method updates only the matching
 * stored number and computes once both numbers are present. Because the numbers live in fields
 * between calls, the inputs can be filled in either order; reset empties the three text fields and
 * nulls both numbers.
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

public class DbDifference420Fragment extends BaseFormulaFragment 
{
	EditText referenceValueField, otherValueField, dbField;
	/**
	 * Hold the most recent valid parse of each input field; null stands for an empty or rejected
	 * entry and blocks the calculation.
	 */
	Number referenceValue = null, otherValue = null;
	TextView description;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
        View view = inflater.inflate(R.layout.fragment_dbdifference420, container, false);
		
		referenceValueField = (EditText)view.findViewById(R.id.refValueField);
		otherValueField	= (EditText)view.findViewById(R.id.otherValueField);
		dbField = (EditText)view.findViewById(R.id.dbField);
		description = (TextView)view.findViewById(R.id.description); description.setOnClickListener(
			new Button.OnClickListener()
			{
	            public void onClick(View v) {
	            	MainActivity.getInstance().showDescription(20);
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
						// The keyboard is hidden through the focused view's window token before
						// closing; when nothing has focus the call is skipped.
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
						otherValueField.setText("");
						referenceValueField.setText("");
						referenceValue = null;
						otherValue = null;
					}        			
				}
    		);

		// Must be set before being attached below; only views whose class is exactly EditText
		// trigger a recalculation, and only when they lose focus.
		focusChangeListener = new View.OnFocusChangeListener()
													{
														@Override
														public void onFocusChange(View v, boolean hasFocus) 
														{
															if(v.getClass() == EditText.class) 
															{
																EditText field = (EditText)v;
																if(!hasFocus) calculateDifference(field);
															}
														}
													};
		
		// listen to the keyboard actions of the input fields
		referenceValueField.setOnEditorActionListener(editorActionListener);
		otherValueField.setOnEditorActionListener(editorActionListener);
		dbField.setOnEditorActionListener(editorActionListener);
		
		// listen to the focus change of the input fields
		referenceValueField.setOnFocusChangeListener(focusChangeListener);
		otherValueField.setOnFocusChangeListener(focusChangeListener);
		dbField.setOnFocusChangeListener(focusChangeListener);

		return view;		
	}
	
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() 
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		{
			// recalculate on keyboard action "done"
			if(actionId == EditorInfo.IME_ACTION_DONE) calculateDifference(v);
			
			// false lets the system still perform its default handling of the done action.
			return false;
		}
	};
	
	View.OnFocusChangeListener focusChangeListener;

	public void calculateDifference(TextView v)
	{
		// Example: reference 2 and other 4 give 20·log10(2) ≈ 6.0; other 1 against reference 10
		// gives -20.0.
		if(referenceValueField == v)
		{
			if(v.getText().length()>0)
			{
				try{
					referenceValue = Double.parseDouble(v.getText().toString());

					if(otherValue != null) 
					{
						double db = 20 * Math.log10(otherValue.doubleValue() / referenceValue.doubleValue());
						// String.format without a locale uses the device default for the decimal
						// separator.
						dbField.setText(String.format("%.1f", db));
					}
					return;
				}
				catch(NumberFormatException e){}
			}
			
			// Empty or unparseable text lands here; the value is nulled and the dB field is
			// cleared at the end.
			referenceValue = null;
		}
		else if(otherValueField == v)
		{
			if(v.getText().length()>0)
			{
				try{
					otherValue = Double.parseDouble(v.getText().toString());

					if(referenceValue != null) 
					{
						double db = 20 * Math.log10(otherValue.doubleValue() / referenceValue.doubleValue());
						dbField.setText(String.format("%.1f", db));
					}
					return;
				}
				catch(NumberFormatException e){}
			}
			
			otherValue = null;
		}
		else return; // some other field lost focus
		
		// Only reached after one of the two numbers was just nulled, so the shown result is
		// removed with it.
		dbField.setText("");
	}
}
