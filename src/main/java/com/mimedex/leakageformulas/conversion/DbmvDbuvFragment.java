/*
 * Converts between two logarithmic level fields that differ by a fixed 60 dB offset, in both
 * directions. onCreateView inflates the layout, binds the two EditTexts and wires the cancel,
 * reset and description controls. A single focus listener and a single editor-action listener are
 * shared by both fields and forward to convertValue. convertValue then writes the result into the
 * opposite field. Conversion happens only when a field loses focus or Done is pressed.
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

public class DbmvDbuvFragment extends BaseFormulaFragment {

  /**
   * Paired inputs: editing either one recomputes the other in convertValue.
   */
  EditText uvField;
  EditText dbField;
  EditText spareField;
  TextView descriptionView;
  OnEditorActionListener editorActionListener;
  OnFocusChangeListener focusChangeListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_dbmv__dbuv, container, false);
    uvField = (EditText) contentView.findViewById(R.id.uvField);
    dbField = (EditText) contentView.findViewById(R.id.dbField);
    descriptionView = (TextView) contentView.findViewById(R.id.description);
    descriptionView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Opens a description through the activity using a fixed number whose meaning is kept
        // there.
        MainActivity.getInstance().showDescription(14);
      }
    });

    Button button = (Button) contentView.findViewById(R.id.button_cancel);
    button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) MainActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before closing; when no view has focus there is no token, so the
        // hide call is skipped.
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
        // Both fields are cleared directly; setText triggers neither listener, so no conversion
        // follows.
        dbField.setText("");
        uvField.setText("");
        spareField = null;
      }
    });

    focusChangeListener = new OnFocusChangeListener() {

      public void onFocusChange(View v, boolean hasFocus) {
        // Only views whose class is exactly EditText are converted on focus loss.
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
        // Not consuming the action lets the default Done behaviour still happen after converting.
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
   * The direction is chosen by comparing the given view's identity to the two fields.
   */
  public void convertValue(TextView textView) {

    if (textView == uvField) {
      if (textView.getText().length() > 0) {

        double dbValue;
        try {
          // the two units differ by a fixed 60 dB offset
          dbValue = Double.parseDouble(uvField.getText().toString()) - 60;
          // Example: 70 in uvField becomes 10.0 here, formatted to one decimal with a dot
          // separator.
          dbField.setText(String.format(Locale.US, "%.1f", dbValue));

        } catch (NumberFormatException ex) {
          // On unparseable input the method returns without touching either field.
          return;
        }

      } else {
        // An empty source field clears both fields.
        dbField.setText("");
        uvField.setText("");
      }

    } else if (textView == dbField) {
      if (textView.getText().length() > 0) {

        double uvValue;
        try {
          // Example: 5 in dbField becomes 65.0 in uvField.
          uvValue = Double.parseDouble(dbField.getText().toString()) + 60;
          uvField.setText(String.format(Locale.US, "%.1f", uvValue));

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
