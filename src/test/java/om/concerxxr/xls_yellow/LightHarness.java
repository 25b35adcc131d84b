/*
 * The base for the Robolectric tests, in which the tests drive the shadow GATT link by hand. up
 * plays the light's side of a connection and receive plays one notification. written ends almost
 * every step: it runs the main looper one task at a time and collects what the app wrote, while
 * lastWrite carries across calls so that each frame is reported once.
 */
package om.concerxxr.xls_yellow;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import om.concerxxr.xls_yellow.model.SeatLightData;
import om.concerxxr.xls_yellow.protocol.Protocol;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** The app started with permissions, and Robolectric's Bluetooth shadows as the light. */
public abstract class LightHarness {
	
	/**
	 * The bar's colour before any drag, as RGB565 bytes; it equals RGB888ToRGB565(0xFF0000).
	 */
	static final byte[] RED = {(byte) 0xF8, 0};
	/**
	 * Two items; colour 255 packs to 00 1F and colour 65280 to 07 E0.
	 */
	static final List<SeatLightData> SHOW = new Gson().fromJson("[{time:0,color:255,mode:1},{time:500,color:65280,mode:4}]",
			new TypeToken<List<SeatLightData>>() {}.getType());
	
	protected ActivityController<? extends Activity> controller;
	protected Activity main;
	protected BluetoothDevice device;
	protected BluetoothGatt gatt;
	protected BluetoothGattCharacteristic characteristic;
	protected byte[] lastWrite;
	
	@Before
	public void start() throws Exception {
		controller = StartTest.launch(true);
		main = controller.get();
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		// A name is needed, because ConnectActivity lists only named devices.
		shadowOf(device).setName("Light");
	}
	
	@After
	public void stop() {
		controller.destroy();
	}
	
	/** The light answers the link: its service is found and notifications go on. */
	protected void up() {
		if (gatt == null) {
			// This is the link that connect created. It is kept for later calls, so a reconnect
			// reuses it and still passes Bluetooth's link check.
			gatt = shadowOf(device).getBluetoothGatts().get(0);
			BluetoothGattService service = new BluetoothGattService(Bluetooth.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			characteristic = new BluetoothGattCharacteristic(Bluetooth.CHARACTERISTIC,
					BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
			characteristic.addDescriptor(new BluetoothGattDescriptor(Bluetooth.DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE));
			service.addCharacteristic(characteristic);
			shadowOf(gatt).addDiscoverableService(service);
		}
		shadowOf(gatt).notifyConnection(device.getAddress());
		// Runs the posted callbacks, so listeners have heard code 5 before the test goes on.
		written();
	}
	
	/** Connected with the seat query of the connection already sent. */
	protected void link() {
		Bluetooth.getInstance().connect(main, device);
		up();
		// The seat query follows 2000 ms of looper time after the link comes up, as
		// connectListsTheLightOnceAndQueriesTheSeat checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(asList(hex(Protocol.querySeat())), written());
	}
	
	/** Runs the main looper task by task and returns every frame written to the light meanwhile. */
	protected List<String> written() {
		List<String> frames = new ArrayList<>();
		while (true) {
			byte[] bytes = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
			// The comparison is by reference, so a new array in the shadow counts as a new write
			// even when its bytes equal the last ones.
			if (bytes != lastWrite) {
				frames.add(hex(bytes));
				lastWrite = bytes;
			}
			// This is checked after every task, because the next task's write would replace the
			// latest bytes.
			if (shadowOf(Looper.getMainLooper()).isIdle()) return frames;
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}
	
	protected List<String> receive(int cmd, byte... data) {
		byte[] frame = new byte[data.length + 4];
		frame[0] = (byte) 0xAA;
		frame[1] = (byte) cmd;
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		// The same sum as Protocol uses: byte addition wraps, so cmd 0x02 with 95 gives AA 02 01
		// 5F 62.
		for (int i = 1; i < frame.length - 1; i++) frame[frame.length - 1] += frame[i];
		characteristic.setValue(frame);
		// Calls the callback directly, as the light's notification would; written then runs the
		// posted onReceive and returns any frames sent in answer.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
		return written();
	}
	
	static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) text.append(String.format(" %02X", b));
		// Drops the leading space, so at least one byte is needed.
		return text.substring(1);
	}
	
	protected List<String> click(int id) {
		main.findViewById(id).performClick();
		return written();
	}
	
	protected String started() {
		// The intent is taken off the started list, so each call sees the next one.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
	
	protected int icon(int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
	
	protected String status() {
		return ((TextView) main.findViewById(R.id.status_text)).getText().toString();
	}
}
