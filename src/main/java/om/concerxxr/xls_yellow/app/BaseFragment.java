/*
 * Gives fragments one way to cancel an OkHttp call; a null call or one already cancelled is
 * skipped.
 */
package om.concerxxr.xls_yellow.app;

import android.support.v4.app.Fragment;

import okhttp3.Call;

public class BaseFragment extends Fragment {
	
	protected void removeCall(Call call) {
		if (call != null && !call.isCanceled()) {
			call.cancel();
		}
	}
}
