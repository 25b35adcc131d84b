/*
 * get queues a GET on the shared client and returns the Call so that callers can cancel it. The
 * OkHttp thread reads and parses the body, then posts exactly one of onResponse or onFailure to
 * the main looper.
 */
package om.concerxxr.xls_yellow.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttpClient for the app. A body is read with Gson into the callback's type; the callbacks run
 * on the main thread, and a failed call, a non-2xx status or a body that isn't that JSON go to
 * onFailure.
 */
public class OKHttpManager {
	
	private static final OkHttpClient client = new OkHttpClient();
	private static final Gson gson = new Gson();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	
	public static <T> Call get(HttpUrl url, final MyCallback<T> callback) {
		Call call = client.newCall(new Request.Builder().url(url).build());
		call.enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				fail(callback, call, e);
			}
			
			@Override
			public void onResponse(final Call call, final Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// The body is read fully on this thread; Gson errors are caught below and
					// reported as a failure.
					final T result = gson.fromJson(response.body().string(), callback.type());
					// Gson returns null for an empty body.
					if (result == null) {
						throw new IOException("empty body");
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result, call, response);
						}
					});
				} catch (Exception e) {
					fail(callback, call, e);
				} finally {
					// The response is closed in every case, so the Response passed to onResponse
					// is already closed and only its status and headers are of use.
					response.close();
				}
			}
		});
		return call;
	}
	
	private static void fail(final MyCallback<?> callback, final Call call, final Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(call, e);
			}
		});
	}
	
	public static abstract class MyCallback<T> {
		
		/** T, read from the subclass's declaration. */
		Type type() {
			// This works only for a subclass that names T concretely, as new
			// MyCallback<MyResponse<List<Hall>>>() {} does, which gives Gson the full nested type;
			// otherwise the cast fails inside onResponse and the call ends in onFailure.
			return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		}
		
		public abstract void onFailure(Call call, Exception e);
		
		public abstract void onResponse(T response, Call call, Response rawResponse);
	}
}
