/*
 * Computes received signal power in dB from transmit power, transmit loss, transmit gain,
 * free-space path loss and receive gain, and shows the result in dbField. Each input is parsed
 * only when its field loses focus or the keyboard's Done action fires. Both events go to
 * onInputCommitted, which stores the parsed number, recomputes path loss once frequency and
 * distance are both known, and then calls updateReceivedPower. The Number fields are the shared
 * state: null means missing or unparsable, and any null keeps the output blank.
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

import java.util.Locale;

public class ReceivePowerFragment extends BaseFormulaFragment {

    /**
     * Parsed frequency in MHz; null until the frequency field holds a parsable number.
     */
    Number frequencyValue=null; //in Mhz
    /**
     * Parsed inputs shared by the listeners. meterValue is stored in metres even when it is
     * entered in feet. pathLossValue is derived from frequency and distance rather than typed.
     */
    Number meterValue=null,transmitPowerValue=null,transmitLossValue=null,transmitGainValue=null,pathLossValue=null,receiveGainValue=null;
    /**
     * dbField only displays the result and gets no listeners; meterField and feetField mirror each
     * other.
     */
    EditText frequencyField,meterField,feetField,dbField,tPowerField,tLossField,tGainField,rGainField;
    TextView descriptionView;
    OnFocusChangeListener focusChangeListener ;
    OnEditorActionListener editorActionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_receive_power, container, false);

        frequencyField	= (EditText)v.findViewById(R.id.frequencyField);
        meterField = (EditText)v.findViewById(R.id.meter);
        feetField = (EditText)v.findViewById(R.id.feet);
        dbField = (EditText)v.findViewById(R.id.dbField);

        tPowerField = (EditText)v.findViewById(R.id.tPowerField);
        tLossField = (EditText)v.findViewById(R.id.tLossField);
        tGainField = (EditText)v.findViewById(R.id.tGainField);
        rGainField = (EditText)v.findViewById(R.id.rGainField);

        descriptionView = (TextView)v.findViewById(R.id.description);
        descriptionView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
	  			  MainActivity.getInstance().showDescription(16);
			}
        });
        
        Button button = (Button)v.findViewById(R.id.button_cancel);
        button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Hides the soft keyboard from whichever view holds focus before leaving; with no
				// focused view there is no window token, so the call is skipped.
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
				// Clears the text and the parsed values together; clearing only the text would
				// leave old numbers behind, so the next commit could show a result built from
				// stale inputs.
				frequencyField.setText("");
				meterField.setText("");
				feetField.setText("");
				dbField.setText("");
				tPowerField.setText("");
				tLossField.setText("");
				tGainField.setText("");
				rGainField.setText("");
				frequencyValue = null;
				meterValue = null;
				transmitPowerValue = null;
				transmitLossValue = null;
				transmitGainValue = null;
				pathLossValue = null;
				receiveGainValue = null;
			}});

        focusChangeListener = new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Uses an exact class comparison, so an instance of an EditText subclass is not
				// handled. Parsing happens when focus leaves a field, not while typing.
				if(v.getClass()==EditText.class){
					TextView view = (TextView)v;
					if(hasFocus==false)onInputCommitted(view);
				}
			}};
			
        editorActionListener = new OnEditorActionListener()
        {
          @Override
          public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Returning false leaves the Done action unconsumed, so the default IME handling still
            // runs after parsing.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
            	onInputCommitted(view);
            }
            return false;
          }
        };

        // dbField is left out of both listeners because it is output only.
        frequencyField.setOnEditorActionListener(editorActionListener);
        tGainField.setOnEditorActionListener(editorActionListener);
        tLossField.setOnEditorActionListener(editorActionListener);
        tPowerField.setOnEditorActionListener(editorActionListener);
        rGainField.setOnEditorActionListener(editorActionListener);
        meterField.setOnEditorActionListener(editorActionListener);
        feetField.setOnEditorActionListener(editorActionListener);

        frequencyField.setOnFocusChangeListener(focusChangeListener);
        tGainField.setOnFocusChangeListener(focusChangeListener);
        tLossField.setOnFocusChangeListener(focusChangeListener);
        tPowerField.setOnFocusChangeListener(focusChangeListener);
        rGainField.setOnFocusChangeListener(focusChangeListener);
        meterField.setOnFocusChangeListener(focusChangeListener);
        feetField.setOnFocusChangeListener(focusChangeListener);

        return v;
    }
    
    /**
     * Dispatches on the committed field and updates that field's value. Every path ends in
     * updateReceivedPower, so the output always reflects the new state, whether filled or blank.
     */
    public void onInputCommitted(TextView view){
    	if(view.equals(frequencyField)){
			if (frequencyField.getText().length() > 0) {
				try {
					frequencyValue = Double.parseDouble(frequencyField.getText().toString()) ;

					if(meterValue!=null){
						//path loss formula, 4.19...e-08 is 4*pi/c with c in m/s
						double freespaceLoss = 180 + 20 * Math.log10(4.191690043903363e-08) ;
						pathLossValue = 20 * Math.log10(frequencyValue.doubleValue()) + 20 * Math.log10(meterValue.doubleValue()*0.001) + freespaceLoss ;
					}
				} catch (NumberFormatException exep) {
					pathLossValue = null;
					frequencyValue = null;
					dbField.setText("");
				}
			} else {
				// An empty frequency leaves pathLossValue as it was, but the null frequency alone
				// keeps updateReceivedPower from showing a result.
				frequencyValue = null;
				dbField.setText("");
			}
    	}else if(view == meterField || view == feetField){
			if (view.getText().length() > 0) {
				try {
					if(view==meterField){
						meterValue = Double.parseDouble(view.getText().toString()) ;
						// Converts metres to feet at 0.3048 m per foot, so 10 m gives 32.808 ft.
						// Locale.US keeps a dot separator, so the text parses again with
						// parseDouble when that field is committed.
						Double v = meterValue.doubleValue()/0.3048;
						feetField.setText(String.format(Locale.US, "%.3f", v));

						if(frequencyValue!=null){
							double freespaceLoss = 180 + 20 * Math.log10(4.191690043903363e-08) ;
							pathLossValue = 20 * Math.log10(frequencyValue.doubleValue()) + 20 * Math.log10(meterValue.doubleValue()*0.001) + freespaceLoss ;
						}
					}else{
						// Feet are converted to metres before storing, so the path loss formula
						// sees one unit either way; 100 ft becomes 30.480 m.
						meterValue = Double.parseDouble(view.getText().toString())*0.3048 ;
						meterField.setText(String.format(Locale.US, "%.3f", meterValue));

						if(frequencyValue!=null){
							double freespaceLoss = 180 + 20 * Math.log10(4.191690043903363e-08) ;
							pathLossValue = 20 * Math.log10(frequencyValue.doubleValue()) + 20 * Math.log10(meterValue.doubleValue()*0.001) + freespaceLoss ;
						}
					}
				} catch (NumberFormatException exep) {
					// A bad number nulls the distance and the path loss, while the other distance
					// field keeps its old text.
					meterValue = null;
					pathLossValue = null;
				}
			} else {
				// Emptying either distance field clears both, so the two never disagree.
				meterValue = null;
				pathLossValue = null;
				dbField.setText("");
				meterField.setText("");
				feetField.setText("");
			}
    	}else if(view == tPowerField){
    		// The four dB terms are parsed alike. An empty field makes parseDouble throw, so it
    		// becomes null just like unparsable text.
    		try {
    			transmitPowerValue = Double.parseDouble(view.getText().toString());
    		} catch (NumberFormatException exep) {
    			transmitPowerValue = null;
    		}
    	}else if(view == tGainField){
    		try {
    			transmitGainValue = Double.parseDouble(view.getText().toString());
    		} catch (NumberFormatException exep) {
    			transmitGainValue = null;
    		}
    	}else if(view == tLossField){
    		try {
    			transmitLossValue = Double.parseDouble(view.getText().toString());
    		} catch (NumberFormatException exep) {
    			transmitLossValue = null;
    		}
    	}else if(view == rGainField){
    		try {
    			receiveGainValue = Double.parseDouble(view.getText().toString());
    		} catch (NumberFormatException exep) {
    			receiveGainValue = null;
    		}
    	}

    	updateReceivedPower();
	
    }
    
    public void updateReceivedPower(){
    	// All six values must be present. Frequency is checked as well as path loss because
    	// clearing the frequency does not null the path loss.
    	if(frequencyValue != null && transmitPowerValue != null && transmitLossValue != null && transmitGainValue != null && pathLossValue != null && receiveGainValue != null){
    		// Transmit power minus transmit loss plus both gains minus path loss; for example, 40
    		// − 2 + 10 − 80 + 2 = −30.0 dB.
    		double receivedValue = transmitPowerValue.doubleValue() - transmitLossValue.doubleValue() + transmitGainValue.doubleValue() - pathLossValue.doubleValue() + receiveGainValue.doubleValue();
    		// Formats with the default locale, unlike the distance fields, so the decimal
    		// separator can differ; dbField is never parsed back.
    		dbField.setText(String.format("%.1f", receivedValue));
    	}else{
			dbField.setText("");
    	}
    }
}
