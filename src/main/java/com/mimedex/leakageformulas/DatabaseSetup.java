/*
 * Opens or creates the app-private database file, makes sure a key_value table of two non-null
 * text columns exists, then closes it.
 */
package com.mimedex.leakageformulas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseSetup {
	public DatabaseSetup(Context context){
		SQLiteDatabase database=context.openOrCreateDatabase("mobile_problem_locator.db", Context.MODE_PRIVATE, null);
		database.execSQL("create table if not exists key_value ( key text not null, val text not null);");
		database.close();
	}
}
