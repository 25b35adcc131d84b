/*
 * Drives the main screen through clicks, touches and simulated light traffic, and asserts the
 * exact frames written as hex strings, either built with Protocol or spelt out. Most tests first
 * link the light with link. Results are read through the harness's written, so every step leaves
 * the main looper idle.
 */
package om.concerxxr.xls_yellow;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;

import om.concerxxr.xls_yellow.app.ConnectActivity;
import om.concerxxr.xls_yellow.app.HelpActivity;
import om.concerxxr.xls_yellow.app.ImageActivity;
import om.concerxxr.xls_yellow.app.SeatActivity;
import om.concerxxr.xls_yellow.protocol.Protocol;
import om.concerxxr.xls_yellow.widget.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs with Robolectric's Bluetooth shadows as the light. */
@RunWith(RobolectricTestRunner.class)
public class LightTest extends LightHarness {
	
	/** Runs the panel's and the drawer's animations to their end, as frames drawn on a screen would. */
	private SlidingUpPanelLayout.PanelState panel() {
		// 60 steps of 16 ms come to nearly a second of looper time; computeScroll is called by
		// hand so that both scrollers advance.
		for (int i = 0; i < 60; i++) {
			main.findViewById(R.id.slidingUpPanelLayout).computeScroll();
			main.findViewById(R.id.drawerLayout).computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		return ((SlidingUpPanelLayout) main.findViewById(R.id.slidingUpPanelLayout)).getPanelState();
	}
	
	@Test
	public void connectListsTheLightOnceAndQueriesTheSeat() {
		click(R.id.seat);
		// While unlinked, the seat icon opens ConnectActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ConnectActivity.class.getName(), intent.getComponent().getClassName());
		// The shadow scanner hands its results to each scan that starts.
		BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
		shadowOf(scanner).addScanResult(new ScanResult(device, null, -40, 0));
		// The same device twice, with different signal strengths, must give one row.
		shadowOf(scanner).addScanResult(new ScanResult(device, null, -60, 1));
		Activity connect = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
		ListView list = (ListView) ((ViewGroup) connect.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, list.getCount());
		assertEquals("Light", list.getItemAtPosition(0));
		// The tap connects through the singleton, so up finds the new link on the device.
		shadowOf(list).performItemClick(0);
		assertTrue(connect.isFinishing());
		up();
		assertEquals(main.getString(R.string.homeTextConnect), status());
		assertTrue(Bluetooth.getInstance().hadConnection());
		// There is no frame at 1900 ms and the seat query AA 03 00 03 by 2000 ms; its sum is 03 +
		// 00 = 03.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(emptyList(), written());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(asList("AA 03 00 03"), written());
	}
	
	@Test
	public void modeButtonsSendTheirModeWithTheBarColour() {
		link();
		int[] ids = {R.id.lightOff, R.id.always, R.id.flash, R.id.party, R.id.candle, R.id.rainbow};
		// Paired by index with ids; candle, for example, sends light mode 0x06.
		int[] modes = {0x00, 0x01, 0x04, 0x07, 0x06, 0x08};
		for (int i = 0; i < ids.length; i++) {
			// No reaction has been chosen, so the reaction and last bytes stay 0x80; the always
			// button gives AA 01 05 F8 00 01 80 80 FF.
			assertEquals(asList(hex(Protocol.controlLight(RED, (byte) modes[i], (byte) 0x80, (byte) 0x80))), click(ids[i]));
		}
	}
	
	@Test
	public void draggingTheColourSendsItAndLiftingChecksTheLastModeOnce() {
		link();
		click(R.id.candle);
		// Candle and reaction H are set first, so the dragged frame must carry both: light mode
		// 0x06 and reaction byte 0x82.
		click(R.id.reactionH);
		ColorSeekBar bar = main.findViewById(R.id.colorSeekBar);
		touch(bar, MotionEvent.ACTION_DOWN, 1);
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2);
		List<String> dragged = written();
		byte[] colour = Protocol.RGB888ToRGB565(bar.getColor());
		String expected = hex(Protocol.controlLight(colour, (byte) 0x06, (byte) 0x82, (byte) 0x80));
		// Guards that the drag moved the colour off its start; otherwise the next check would
		// prove nothing.
		assertFalse(colour[0] == RED[0] && colour[1] == RED[1]);
		assertEquals(expected, dragged.get(dragged.size() - 1));
		// Lifting the finger resends the last frame once, checks candle again and unchecks the
		// reaction label.
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2);
		assertTrue(((Checkable) main.findViewById(R.id.candle)).isChecked());
		assertFalse(((Checkable) main.findViewById(R.id.reactionMode)).isChecked());
		assertEquals(asList(expected), written());
	}
	
	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at the view's vertical middle, timed now.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
	}
	
	@Test
	public void reactionButtonsSendTheirReactionAndCheckTheLabel() {
		link();
		int[] ids = {R.id.reactionH, R.id.reactionM, R.id.reactionL};
		for (int i = 0; i < ids.length; i++) {
			// H, M and L send reactions 2, 1 and 0 with light mode 0x80.
			assertEquals(asList(hex(Protocol.controlLight(RED, (byte) 0x80, (byte) (2 - i), (byte) 0x80))), click(ids[i]));
			assertTrue(((Checkable) main.findViewById(R.id.reactionMode)).isChecked());
		}
	}
	
	@Test
	public void batteryQueryAndAnswerSetTheIcon() {
		link();
		// This is queryElectric's frame; its sum is 02 + 00 = 02.
		assertEquals(asList("AA 02 00 02"), click(R.id.electric));
		int[] percents = {20, 45, 75, 95};
		int[] icons = {R.mipmap.icon_electric_less, R.mipmap.icon_electric_half, R.mipmap.icon_electric_halp_more, R.mipmap.icon_electric_full};
		for (int i = 0; i < percents.length; i++) {
			// Each answer is cmd 0x02 with one percent byte; 20, 45, 75 and 95 pick the four icons
			// in order.
			receive(0x02, (byte) percents[i]);
			assertEquals(icons[i], icon(R.id.electric));
		}
	}
	
	@Test
	public void losingTheLinkResetsTheScreenAndWarnsOfABrokenTransfer() {
		link();
		// A battery answer and an open panel come first, so that the reset of both can be seen.
		receive(0x02, (byte) 95);
		click(R.id.main_button);
		assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel());
		shadowOf(gatt).notifyDisconnection(device.getAddress());
		written();
		assertFalse(Bluetooth.getInstance().hadConnection());
		assertEquals(main.getString(R.string.homeTextDisconnect), status());
		assertEquals(R.mipmap.icon_electric_zero, icon(R.id.electric));
		assertEquals(R.mipmap.icon_seat_def, icon(R.id.seat));
		assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel());
		// No transfer was running, so there is no warning toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		
		// Reconnects on the same shadow link without calling connect, then drops the link while
		// the show is flagged as in transfer.
		up();
		Bluetooth.getInstance().setLightDataList(SHOW);
		Bluetooth.getInstance().shouldWriteSeatLightData();
		shadowOf(gatt).notifyDisconnection(device.getAddress());
		written();
		// The cut transfer is warned of, and transAnimData reads false after the reset.
		assertEquals(main.getString(R.string.toastAnimationError), ShadowToast.getTextOfLatestToast());
		assertFalse(Bluetooth.getInstance().transAnimData());
	}
	
	private List<String> show(long version) {
		// The frames a full SHOW sends: two items, then the end frame carrying the held version.
		return asList(hex(Protocol.seatLightData(SHOW.get(0))), hex(Protocol.seatLightData(SHOW.get(1))), hex(Protocol.seatLightEnd(version)));
	}
	
	@Test
	public void heldShowIsWrittenItemByItemWhileTransmittingShows() {
		link();
		Bluetooth.getInstance().setLightDataList(SHOW);
		Bluetooth.getInstance().setSeatLightVersion(5);
		Bluetooth.getInstance().shouldWriteSeatLightData();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog is up as soon as the show starts and gone once written has sent all three
		// frames.
		assertTrue(dialog.isShowing());
		assertTrue(Bluetooth.getInstance().transAnimData());
		assertEquals(show(5), written());
		assertFalse(dialog.isShowing());
		assertFalse(Bluetooth.getInstance().transAnimData());
	}
	
	@Test
	public void showWaitsForASeatAnswerWithAnotherVersion() {
		Bluetooth.getInstance().setLightDataList(SHOW);
		Bluetooth.getInstance().setSeatLightVersion(5);
		Bluetooth.getInstance().shouldWriteSeatLightData();
		// While unlinked, the call sends nothing and opens no dialog; the show stays held.
		assertEquals(null, ShadowDialog.getLatestDialog());
		link();
		// The light's version 5 equals the held one, so nothing is sent.
		assertEquals(emptyList(), receive(0x03, ByteBuffer.allocate(8).putLong(5).array()));
		// Version 6 differs, so the whole show goes out, and its end frame still carries the held
		// 5.
		assertEquals(show(5), receive(0x03, ByteBuffer.allocate(8).putLong(6).array()));
	}
	
	@Test
	public void mainButtonMenuAndBack() {
		// While unlinked, the main button opens ConnectActivity instead of the panel.
		click(R.id.main_button);
		assertEquals(ConnectActivity.class.getName(), started());
		link();
		click(R.id.main_button);
		assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel());
		click(R.id.main_button);
		assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel());
		
		int[] items = {R.id.menu_connection, R.id.menu_image, R.id.menu_seat, R.id.menu_help};
		Class<?>[] screens = {ConnectActivity.class, ImageActivity.class, SeatActivity.class, HelpActivity.class};
		DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
		for (int i = 0; i < items.length; i++) {
			// Each item is reached through a freshly opened drawer, and panel() lets the drawer's
			// animation finish.
			click(R.id.menu);
			panel();
			assertTrue(drawer.isDrawerOpen(Gravity.START));
			click(items[i]);
			assertEquals(screens[i].getName(), started());
		}
		
		click(R.id.main_button);
		click(R.id.menu);
		panel();
		// The first back closes the drawer and leaves the expanded panel open, the second
		// collapses the panel, and only the third finishes the screen.
		main.onBackPressed();
		panel();
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel());
		main.onBackPressed();
		assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
