/*
 * Starts the app the way a launcher does, finding the activity through the package manager instead
 * of naming a class. It checks the start with permissions granted or refused. Each test keeps its
 * controller so that tearDown can destroy the activity after the assertions.
 */
package om.concerxxr.xls_yellow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher activity as Android opens it, with permissions granted or refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	
	private ActivityController<? extends Activity> controller;
	
	static ActivityController<? extends Activity> launch(boolean grant) throws Exception {
		if (grant) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("om.concerxxr.xls_yellow");
		// The first activity answering MAIN with LAUNCHER in this package is the one built, so the
		// test follows whatever the manifest marks as the launcher.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type, main.setClassName(info.packageName, info.name)).setup();
	}
	
	@After
	public void tearDown() {
		// Destroys the activity that the test opened, so its lifecycle ends before the next test
		// starts a new one.
		controller.destroy();
	}
	
	@Test
	public void startsWithPermissions() throws Exception {
		controller = launch(true);
		Activity activity = controller.get();
		ImageView background = activity.findViewById(R.id.background);
		// Waits up to 100 rounds of 50 ms for the background to get a drawable. It dispatches
		// pre-draw each round so that an image load waiting for the view's size can start.
		for (int i = 0; i < 100 && background.getDrawable() == null; i++) {
			background.getViewTreeObserver().dispatchOnPreDraw();
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Draws the whole window into target/main.png as a picture of the start screen. Nothing
		// below compares it.
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(activity.getString(R.string.homeTextDisconnect), ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
		assertEquals(R.mipmap.icon_seat_def, shadowOf(((ImageView) activity.findViewById(R.id.seat)).getDrawable()).getCreatedFromResId());
	}
	
	@Test
	public void refusedPermissionsShowToast() throws Exception {
		controller = launch(false);
		// Gives the activity a refusal of both permissions under request code 1000, and the toast
		// must follow.
		controller.get().onRequestPermissionsResult(1000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH},
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals("please set bluetooth permission", ShadowToast.getTextOfLatestToast());
	}
}
