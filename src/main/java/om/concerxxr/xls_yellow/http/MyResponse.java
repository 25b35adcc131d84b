/*
 * Gson fills the three fields from the JSON body; a body without code leaves it at 0, which respOK
 * counts as success. showMsg ignores a null context.
 */
package om.concerxxr.xls_yellow.http;

import android.content.Context;
import android.widget.Toast;

/**
 * The seat server's answer: {"code":0,"msg":"ok","result":...}; any code but 0 is a refusal.
 */
public class MyResponse<T> {
	private int code;
	private String msg;
	private T result;
	
	public boolean respOK() {
		return code == 0;
	}
	
	public T getResult() {
		return result;
	}
	
	public void showMsg(Context context) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
