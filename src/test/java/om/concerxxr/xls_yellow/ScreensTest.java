/*
 * Drives the drawer's wallpaper and help screens from the harness's main activity. open() follows
 * the intent that the menu starts. shown() waits for Glide to finish a load and samples the centre
 * pixel. assertColour compares colours with a small tolerance, so slight decoding differences in
 * the JPEG assets still pass.
 */
package om.concerxxr.xls_yellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import om.concerxxr.xls_yellow.app.HelpActivity;
import om.concerxxr.xls_yellow.app.ImageActivity;
import om.concerxxr.xls_yellow.app.SeatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drawer's wallpaper and help screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends LightHarness {
	
	/**
	 * Builds the screen from the intent that main actually started, so any extras the menu puts on
	 * it reach the new activity.
	 */
	private <T extends Activity> T open(int item, Class<T> screen) {
		click(R.id.menu);
		click(item);
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}
	
	/** The colour in the middle of the picture an ImageView shows, once Glide has loaded it. */
	private static int shown(ImageView view) throws InterruptedException {
		// Glide learns the view's size through a pre-draw listener, so each try dispatches
		// pre-draw, sleeps and idles the main looper to deliver the result. After 100 tries it
		// returns 0, which fails any colour check that is not near black.
		for (int i = 0; i < 100; i++) {
			view.getViewTreeObserver().dispatchOnPreDraw();
			Drawable drawable = view.getDrawable();
			if (drawable != null) {
				Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
				return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return 0;
	}
	
	private static void assertColour(int expected, int actual) {
		// Each RGB channel may differ by up to 7, and alpha is not compared.
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}
	
	@Test
	public void pickedWallpaperShowsOnTheMainAndSeatScreens() throws Exception {
		ImageView background = main.findViewById(R.id.background);
		assertColour(0xFF1A237E, shown(background));
		ImageActivity images = open(R.id.menu_image, ImageActivity.class);
		GridView grid = images.findViewById(R.id.grid);
		assertEquals(3, grid.getCount());
		assertEquals(3, grid.getChildCount());
		// Picks the last of the three wallpapers, which the saved preference then shows to be
		// bg_24.jpg.
		shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
		assertTrue(images.isFinishing());
		assertEquals("file:///android_asset/background/bg_24.jpg", SharedPreferenceHelper.getStringValue(main, "wallpager", null));
		// Clearing the old picture makes shown() wait for the new wallpaper instead of sampling
		// the previous one at once.
		background.setImageDrawable(null);
		assertColour(0xFF004D40, shown(background));
		SeatActivity seat = open(R.id.menu_seat, SeatActivity.class);
		assertColour(0xFF004D40, shown((ImageView) seat.findViewById(R.id.background)));
	}
	
	@Test
	public void helpShowsTheHelpText() {
		HelpActivity help = open(R.id.menu_help, HelpActivity.class);
		assertEquals(help.getString(R.string.helpText), ((TextView) help.findViewById(R.id.help_text)).getText().toString());
	}
}
