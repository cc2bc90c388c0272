/*
 * Converts between uvField and dbField with no frequency involved: dbField = 20·log10(uvField),
 * and uvField = 10^(dbField/20). Pressing Done on either field, or that field losing focus, runs
 * convert with it as the source. Emptying either field clears both. Reset also clears both fields.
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

public class UvmDbuvmFragment extends BaseFormulaFragment {
	
	EditText uvField;
	EditText dbField;
	EditText lastEdited;
	TextView description;
	
	@Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
    	View ui = inflater.inflate(R.layout.fragment_uvm__dbuvm, container, false);
		uvField=(EditText)ui.findViewById(R.id.uvField);
		dbField=(EditText)ui.findViewById(R.id.dbField);
		
		description=(TextView) ui.findViewById(R.id.description);
		
		description.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.getInstance().showDescription(17);
				
			}
		});
		
		Button btnCancel=(Button)ui.findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener( new OnClickListener() {
			
			public void onClick(View v) {
				// The keyboard is hidden from the focused view before closing; a null focus skips
				// the hide step.
				InputMethodManager imm = (InputMethodManager)MainActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
			}
		});
		
		uvField.setOnEditorActionListener(editorListener);
		dbField.setOnEditorActionListener(editorListener);
		uvField.setOnFocusChangeListener(focusListener);
		dbField.setOnFocusChangeListener(focusListener);
		
		return ui;

    }
    
    
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only Done converts, and the false return leaves the default Done handling in place.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
            	convert(v);
            }
            return false;
        }
    };
    
    OnFocusChangeListener focusListener=new OnFocusChangeListener() {
		
		public void onFocusChange(View v, boolean hasFocus) {			
			// Only views whose runtime class is exactly EditText convert on focus loss; subclasses
			// are passed over.
			if(v.getClass()==EditText.class){
				if(!hasFocus){
					convert((EditText)v);
				}
							
			}
			
		}
	};
    
    public void convert(TextView source){
    	
    	if(source==uvField){
    		// An empty source clears both fields, so no stale result stays beside an empty entry.
    		if(source.getText().length()<=0){
        		dbField.setText("");
        		uvField.setText("");	
				return;
        	}
    		
    		try{
    			//dB=20log10 (uV)
				double db=20*Math.log10(Double.parseDouble(uvField.getText().toString()));
				dbField.setText(String.format(Locale.US, "%.1f", new Object[]{db}));
			}catch(NumberFormatException e){
			}
    		
    	}else if(source==dbField){
    		if(source.getText().length()<=0){
        		dbField.setText("");
        		uvField.setText("");	
				return;
        	}
    		
    		try{
    			double dbu=Double.parseDouble(dbField.getText().toString());
				// For example, 60 gives 10^3 = 1000, shown with no decimals. Large negative values
				// round to 0.
				double uv=Math.pow(10, dbu/20.0);
				uvField.setText(String.format("%.0f", new Object[]{uv}));
			}catch(NumberFormatException e){}
    		
    	}	    	
    }
}
