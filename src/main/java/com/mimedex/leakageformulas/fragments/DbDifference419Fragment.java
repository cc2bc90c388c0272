/*
 * Computes the decibel ratio 20·log10(other/reference) of two entered values and shows it with one
 * decimal in the dB field. Each input field passes itself to calculateDifference when the
 * keyboard's done action fires or when it loses focus. That method parses only the field that
 * changed into referenceValue or otherValue. It recomputes once both are set. The stored numbers
 * persist between calls, so whichever value is entered second completes the pair, and reset clears
 * both fields and both numbers.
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

public class DbDifference419Fragment extends BaseFormulaFragment 
{
	EditText referenceValueField, otherValueField, dbField;
	/**
	 * Last successfully parsed inputs; null means empty or unparseable, and a result is written
	 * only while both are non-null.
	 */
	Number referenceValue = null, otherValue = null;
	TextView description;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
        View view = inflater.inflate(R.layout.fragment_dbdifference419, container, false);
		
		referenceValueField = (EditText)view.findViewById(R.id.refValueField);
		otherValueField	= (EditText)view.findViewById(R.id.otherValueField);
		dbField = (EditText)view.findViewById(R.id.dbField);
		description = (TextView)view.findViewById(R.id.description); description.setOnClickListener(
			new Button.OnClickListener()
			{
	            public void onClick(View v) {
	            	MainActivity.getInstance().showDescription(19);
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
						// Hides the soft keyboard from the focused view before closing; with no
						// focused view there is no window token, so this step is skipped.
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

		// Assigned here rather than at declaration because it must exist before the
		// setOnFocusChangeListener calls below; the exact-class test ignores views whose class is
		// a subclass of EditText.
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
			
			// Returning false leaves the default handling of the action to the system after the
			// recalculation.
			return false;
		}
	};
	
	View.OnFocusChangeListener focusChangeListener;

	public void calculateDifference(TextView v)
	{
		// Example: reference 1 and other 10 give 20·log10(10) = 20.0; other 0.5 against reference
		// 1 gives -6.0.
		if(referenceValueField == v)
		{
			if(v.getText().length()>0)
			{
				try{
					referenceValue = Double.parseDouble(v.getText().toString());

					if(otherValue != null) 
					{
						double db = 20 * Math.log10(otherValue.doubleValue() / referenceValue.doubleValue());
						// Formatted with the default locale, so the decimal separator follows the
						// device settings.
						dbField.setText(String.format("%.1f", db));
					}
					return;
				}
				catch(NumberFormatException e){}
			}
			
			// Reached for an empty or unparseable entry; nulling the stored value makes later
			// updates of the other field skip the calculation until this one is valid again.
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
		
		// Clears the result whenever the field that just changed became invalid, so no figure
		// stays beside an input it no longer matches.
		dbField.setText("");
	}
}
