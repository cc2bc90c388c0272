/*
 * Builds the whole about dialog in its constructor. It inflates the layout, reads the installed
 * version name from the package manager, formats the app name and version into about_text, and
 * makes the close button dismiss the dialog.
 */
package com.mimedex.leakageformulas;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the app's name and version, with a button that closes the dialog.
 */
public class AboutDialog extends Dialog {
    public AboutDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_about);
        String version;
        try {
            // A NameNotFoundException is rethrown unchecked, so the constructor fails rather than
            // show text without a version.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ((TextView) findViewById(R.id.aboutText)).setText(context.getString(R.string.about_text, context.getString(R.string.app_name), version));
        findViewById(R.id.aboutClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
