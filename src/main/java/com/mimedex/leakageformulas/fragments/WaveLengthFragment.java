/*
 * Converts a frequency in MHz to a wavelength shown in both metres and feet. Each of the three
 * fields calls updateWavelength when it loses focus or its Done action fires. The result is always
 * recomputed from the frequency field, so text typed into the metre or feet field is overwritten
 * rather than converted back.
 */
package com.mimedex.leakageformulas.fragments;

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
import android.widget.TextView.OnEditorActionListener;

import com.mimedex.leakageformulas.BaseFormulaFragment;
import com.mimedex.leakageformulas.MainActivity;
import com.mimedex.leakageformulas.R;

public class WaveLengthFragment extends BaseFormulaFragment {

    EditText frequencyField,meterField,feetField;
    TextView descriptionView;
    OnFocusChangeListener focusChangeListener ;
    OnEditorActionListener editorActionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wave_length, container, false);

        frequencyField	= (EditText)v.findViewById(R.id.frequency);
        meterField = (EditText)v.findViewById(R.id.meter);
        feetField = (EditText)v.findViewById(R.id.feet);

        descriptionView	= (TextView)v.findViewById(R.id.description);
        descriptionView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
	  			  MainActivity.getInstance().showDescription(8);
			}
        });
        
        Button button = (Button)v.findViewById(R.id.button_cancel);
        button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)MainActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				View view = getActivity().getCurrentFocus();
				if(view!=null){
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				closeFormula();
			}});

        button = (Button)v.findViewById(R.id.button_reset);
        button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Reset only clears text, since this fragment keeps no parsed values between
				// calls.
				frequencyField.setText("");
				meterField.setText("");
				feetField.setText("");
			}});

        focusChangeListener = new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only views whose runtime class is exactly EditText are handled; updates run when
				// focus leaves a field.
				if(v.getClass()==EditText.class){
					TextView view = (TextView)v;
					if(hasFocus==false){
						updateWavelength(view);
					}
				}
			}};
			
        editorActionListener = new OnEditorActionListener()
        {
          @Override
          public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
				updateWavelength(view);
            }
            // Returning false lets the default Done handling continue after the update.
            return false;
          }
        };

        frequencyField.setOnEditorActionListener(editorActionListener);
        meterField.setOnEditorActionListener(editorActionListener);
        feetField.setOnEditorActionListener(editorActionListener);

        frequencyField.setOnFocusChangeListener(focusChangeListener);
        meterField.setOnFocusChangeListener(focusChangeListener);
        feetField.setOnFocusChangeListener(focusChangeListener);
        

        return v;
    }
    
    /**
     * Ignores which view triggered it and reads the frequency field each time.
     */
    public void updateWavelength(TextView view){
		if (frequencyField.getText().length() > 0) {
			Double frequencyValue;
			try {
				frequencyValue = Double.parseDouble(frequencyField.getText().toString()) ;
			} catch (NumberFormatException exep) {
				// Unparsable text becomes 0, so both divisions below yield Infinity, which
				// String.format prints as text.
				frequencyValue = 0d;
			}
			// 299.792458 is the speed of light in m/s divided by 1e6, so dividing it by MHz gives
			// metres; 100 MHz gives 2.998 m. The default locale decides the separator.
			Double meterValue = 299.792458/frequencyValue ;
			meterField.setText(String.format("%.3f", meterValue));

			// 983.571056 is the same speed in feet per microsecond (299792458 / 0.3048 / 1e6); 100
			// MHz gives 9.836 ft.
			Double feetValue = 983.571056/frequencyValue ;
			feetField.setText(String.format("%.3f", feetValue));
				
		} else {
			// An empty frequency blanks both outputs.
			meterField.setText("");
			feetField.setText("");
		}
	
    }
}
