/*
 * Converts between a linear amplitude in uvField and its logarithmic level in dbField, referenced
 * to 1000 of the linear unit. onCreateView binds the fields and wires one shared focus listener
 * and one shared editor-action listener to them. Both listeners route to convertValue, which picks
 * the direction from the field it receives. The linear-to-log path uses 20·log10(x/1000) and the
 * reverse path uses 1000·10^(dB/20). Results appear when a field loses focus or Done is pressed.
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

public class DbmvUvFragment extends BaseFormulaFragment {

  /**
   * uvField holds the linear value and dbField the logarithmic one; each is recomputed from the
   * other.
   */
  EditText uvField;
  EditText dbField;
  EditText spareField;
  TextView descriptionView;
  OnEditorActionListener editorActionListener;
  OnFocusChangeListener focusChangeListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_dbmv__uv, container, false);
    uvField = (EditText) contentView.findViewById(R.id.uvField);
    dbField = (EditText) contentView.findViewById(R.id.dbField);
    descriptionView = (TextView) contentView.findViewById(R.id.description);
    descriptionView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Asks the activity to show a description chosen by a fixed number.
        MainActivity.getInstance().showDescription(12);
      }
    });

    Button button = (Button) contentView.findViewById(R.id.button_cancel);
    button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) MainActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view can be null, in which case there is no window token and the keyboard is
        // not hidden.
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
        // Clearing via setText fires neither listener, so no conversion runs on reset.
        dbField.setText("");
        uvField.setText("");
        spareField = null;
      }
    });

    focusChangeListener = new OnFocusChangeListener() {

      public void onFocusChange(View v, boolean hasFocus) {
        // The check requires the exact EditText class, not a subclass.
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
        // Returning false keeps the keyboard's default Done handling.
        return false;
      }
    };

    uvField.setOnEditorActionListener(editorActionListener);
    dbField.setOnEditorActionListener(editorActionListener);

    uvField.setOnFocusChangeListener(focusChangeListener);
    dbField.setOnFocusChangeListener(focusChangeListener);

    return contentView;
  }

  /**
   * The direction of conversion is chosen by the identity of the given view.
   */
  public void convertValue(TextView textView) {

    if (textView == uvField) {
      if (textView.getText().length() > 0) {

        double dbValue;
        try {
          // microvolts relative to 1000 uV (1 mV), expressed in dB
          dbValue = 20 * java.lang.Math.log10(Double.parseDouble(uvField.getText().toString()) / (1000));
          // Example: 10000 gives 20·log10(10) = 20.0. An input of 0 yields negative infinity and a
          // negative input yields NaN; neither throws, so that text is what gets shown.
          dbField.setText(String.format(Locale.US, "%.1f", dbValue));

        } catch (NumberFormatException ex) {
          // Only unparseable text ends here, leaving dbField unchanged.
          return;
        }

      } else {
        // An empty source clears both fields.
        dbField.setText("");
        uvField.setText("");
      }

    } else if (textView == dbField) {
      if (textView.getText().length() > 0) {

        double uvValue;
        try {
          // Example: -20 dB gives 10^(-1)·1000 = 100.
          uvValue = java.lang.Math.pow(10, Double.parseDouble(dbField.getText().toString()) / (20)) * 1000;
          // The linear result is shown with two decimals, unlike the one decimal used for dB.
          uvField.setText(String.format(Locale.US, "%.2f", uvValue));

        } catch (NumberFormatException ex) {
          return;
        }

      } else {
        dbField.setText("");
        uvField.setText("");
      }
    }

  }
}
