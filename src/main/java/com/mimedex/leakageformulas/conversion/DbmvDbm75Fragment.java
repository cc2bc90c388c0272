/*
 * Converts between two logarithmic level fields that differ by a fixed offset: the value typed
 * into one field is shifted by 48.75 and written into the other. onCreateView binds the two
 * EditTexts and attaches one shared focus listener and one shared editor-action listener. Both
 * listeners call convertValue, which decides the direction of conversion from which field it is
 * given. Conversion runs only when a field loses focus or the keyboard's Done action fires, never
 * on each keystroke.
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

public class DbmvDbm75Fragment extends BaseFormulaFragment {

  /**
   * The two linked inputs; whichever one the user last finished editing is the source, and the
   * other is overwritten.
   */
  EditText uvField;
  EditText dbField;
  EditText spareField;
  TextView descriptionView;
  OnEditorActionListener editorActionListener;
  OnFocusChangeListener focusChangeListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_dbmv__dbm75, container, false);
    uvField = (EditText) contentView.findViewById(R.id.uvField);
    dbField = (EditText) contentView.findViewById(R.id.dbField);
    descriptionView = (TextView) contentView.findViewById(R.id.description);
    descriptionView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Passes a fixed number to the activity; what it selects is defined there.
        MainActivity.getInstance().showDescription(15);
      }
    });

    Button button = (Button) contentView.findViewById(R.id.button_cancel);
    button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) MainActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view holds focus, so the keyboard is hidden only
        // when there is a window token to pass.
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
        // setText does not fire the focus or Done listeners, so clearing here starts no
        // conversion.
        dbField.setText("");
        uvField.setText("");
        spareField = null;
      }
    });

    focusChangeListener = new OnFocusChangeListener() {

      public void onFocusChange(View v, boolean hasFocus) {
        // Compares the exact runtime class, so only plain EditText views convert; a subclass
        // instance would be ignored.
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
        // Returning false leaves the event unconsumed, so the keyboard's default Done handling
        // still runs after the conversion.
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
   * Identity checks pick the direction; a view that is neither field falls through and nothing
   * changes.
   */
  public void convertValue(TextView textView) {

    if (textView == uvField) {
      if (textView.getText().length() > 0) {

        double dbValue;
        try {
          // the two units differ by a fixed 48.75 dB offset
          dbValue = Double.parseDouble(uvField.getText().toString()) - 48.75;
          // Example: 58.75 in uvField gives 10.0 here, rounded to one decimal in US format so a
          // dot is always the separator.
          dbField.setText(String.format(Locale.US, "%.1f", dbValue));

        } catch (NumberFormatException ex) {
          // Text that does not parse leaves the other field showing its previous value.
          return;
        }

      } else {
        // Emptying either field clears both, so a stale counterpart is never left behind.
        dbField.setText("");
        uvField.setText("");
      }

    } else if (textView == dbField) {
      if (textView.getText().length() > 0) {

        double uvValue;
        try {
          // Example: 1.25 in dbField gives 50.0 in uvField.
          uvValue = Double.parseDouble(dbField.getText().toString()) + 48.75;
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
