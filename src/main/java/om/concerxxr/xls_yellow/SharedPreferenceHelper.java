/*
 * Reads and writes strings in the app's private preference file "xls_yellow". Each call opens the
 * file by name through the given context, and writes are saved with apply.
 */
package om.concerxxr.xls_yellow;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
	
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("xls_yellow", Context.MODE_PRIVATE);
	}
	
	public static String getStringValue(Context context, String key, String def) {
		return preferences(context).getString(key, def);
	}
	
	public static void setStringValue(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}
}
