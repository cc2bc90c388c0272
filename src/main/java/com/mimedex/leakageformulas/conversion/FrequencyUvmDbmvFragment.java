/*
 * Converts between uvField and dbField for the number in frequencyField using a logarithmic rule:
 * dbField = 20·log10(uvField ÷ (frequency × 0.021) ÷ 1000), and uvField = frequency × 21 ×
 * 10^(dbField/20). The constant 21 equals 0.021 × 1000, so the two formulas are inverses. Done or
 * focus loss on a field runs convert with that field as the source. The parsed frequency and the
 * field last converted from persist between calls, so a new frequency recomputes the side the user
 * did not enter.
 */
package com.mimedex.leakageformulas.conversion;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mimedex.leakageformulas.MainActivity;
import com.mimedex.leakageformulas.BaseFormulaFragment;
import com.mimedex.leakageformulas.R;

import java.util.Locale;

public class FrequencyUvmDbmvFragment extends BaseFormulaFragment {
	
	EditText frequencyField;
	EditText uvField;
	EditText dbField;
	TextView description;
	/**
	 * Holds uvField or dbField, whichever last converted successfully; a frequency change
	 * recomputes the other field from it.
	 */
	EditText lastEdited;
	/**
	 * Null until frequencyField holds a parsable number; while it is null, uvField and dbField
	 * entries are not converted.
	 */
	Number frequency=null;
	
	@Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
    	View ui = inflater.inflate(R.layout.fragment_uvm__dbmv, container, false);
		frequencyField=(EditText)ui.findViewById(R.id.frequencyField);
		uvField=(EditText)ui.findViewById(R.id.uvField);
		dbField=(EditText)ui.findViewById(R.id.dbField);
		
		description=(TextView) ui.findViewById(R.id.description);
		
		description.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().showDescription(11);
				
			}
		});
		
		Button btnCancel=(Button)ui.findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener( new OnClickListener() {
			
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)MainActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden from the focused view's window first; with no focused
				// view, only the close runs.
				View focus=getActivity().getCurrentFocus();
				
				if(focus!=null){
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
				
				closeFormula();

			}
		});
		
		Button btnReset=(Button)ui.findViewById(R.id.button_reset);
		btnReset.setOnClickListener( new OnClickListener() {
			
			public void onClick(View v) {
				dbField.setText("");
				uvField.setText("");	
				lastEdited=null;
				frequency=null;
				frequencyField.setText("");
				
			}
		});
		
		frequencyField.setOnEditorActionListener(editorListener);
		uvField.setOnEditorActionListener(editorListener);
		dbField.setOnEditorActionListener(editorListener);
		frequencyField.setOnFocusChangeListener(focusListener);
		uvField.setOnFocusChangeListener(focusListener);
		dbField.setOnFocusChangeListener(focusListener);
		
		return ui;

    }
    
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
            	convert(v);
            }
            // Returning false lets the default Done handling run after the conversion.
            return false;
        }
    };
    
    OnFocusChangeListener focusListener=new OnFocusChangeListener() {
		
		public void onFocusChange(View v, boolean hasFocus) {			
			// The comparison checks the exact runtime class, so focus loss converts only for views
			// whose class is EditText itself, not a subclass.
			if(v.getClass()==EditText.class){
				if(!hasFocus){
					convert((EditText)v);
				}
							
			}
			
		}
	};
    
    public void convert(TextView source){
    	if(source==frequencyField){
    		if(source.getText().length()>0){
    			// Nulling before the parse makes bad text leave no frequency at all, instead of
    			// the previous one.
    			frequency=null;
    			try{
    				frequency=Double.parseDouble(frequencyField.getText().toString());
    			
    				if(lastEdited!=null){
    					if(lastEdited==uvField){
    						//berechne dbmV
    						//dB=20log10 (uV/((clf x 0,021) V x 1000))
    						double db=20*Math.log10(Double.parseDouble(uvField.getText().toString())/(frequency.doubleValue()*0.021)/1000);
    						// For example, uvField 1050 at frequency 500 gives 1050 ÷ 10.5 ÷ 1000
    						// = 0.1, and 20 × log10(0.1) = -20.0.
    						dbField.setText(String.format(Locale.US, "%.1f", new Object[]{db}));
    					}else if(lastEdited==dbField){
    						//berechne uV
    						//uV = (( clf x 0,021) V x 10(db/20) x 1000
    						double db=Double.parseDouble(dbField.getText().toString());
    						// For example, dbField -20 at frequency 500 gives 500 × 21 × 10^-1 =
    						// 1050, which reverses the uvField example above.
    						double uV=(frequency.doubleValue()*21*Math.pow(10.0, db/20.0));
    						uvField.setText(String.format("%.0f", new Object[]{Double.valueOf(uV)}));
    					}
    				}
    			}catch(NumberFormatException e){
    				// An unparsable frequency leaves frequency null. A failed parse of the stored
    				// uV or dB text also lands here and keeps the new frequency.
    			}
    		}else{
    			//reset all if the mhz field is empty
    			frequency=null;
    			
    			// Only the computed side is emptied; the user's entry and lastEdited remain, so a
    			// new frequency restores the result.
    			if(lastEdited!=null){ //clear the other fields 
					if(lastEdited==uvField){
						dbField.setText("");
					}else if(lastEdited==dbField){
						uvField.setText("");
					}
				}
    		}
    	}else if(source==uvField){
    		if(source.getText().length()<=0)
    			return;
    		
    		if(frequency==null)
    			return;
    		
    		try{
    			//dB=20log10 (uV/((clf x 0,021) V x 1000))
				double db=20*Math.log10(Double.parseDouble(uvField.getText().toString())/(frequency.doubleValue()*0.021)/1000);
				dbField.setText(String.format(Locale.US, "%.1f", new Object[]{db}));
				lastEdited=uvField;
			}catch(NumberFormatException e){
			}
    		
    	}else if(source==dbField){
    		if(source.getText().length()<=0)
    			return;
    		
    		if(frequency==null)
    			return;
    		
    		try{
    			//uV = (( clf x 0,021) V x 10(db/20) x 1000
    			double db=Double.parseDouble(dbField.getText().toString());
				double uV=(frequency.doubleValue()*21*Math.pow(10.0, db/20.0));
				// The result is rounded to a whole number, so dbField -20 at frequency 500 shows
				// 1050.
				uvField.setText(String.format("%.0f", new Object[]{Double.valueOf(uV)}));
				// This is reached only when parsing succeeded, so a failed entry keeps the
				// previous source for later frequency changes.
				lastEdited=dbField;
			}catch(NumberFormatException e){
			}
    	}
    	
    }
}
