/*
 * Keeps one Bluetooth LE link to the light, together with the show it should send. connect opens a
 * GATT link, and the callback, which runs off the main thread, finds the service and turns
 * notifications on before posting to the main thread, where the link is marked up. Every outgoing
 * frame goes through writeDevice into one queue, and writeNext drains it one write at a time, each
 * completion posting the next. Incoming notifications are parsed with Protocol and passed to the
 * receive listeners; a seat answer with another version starts the held show.
 */
package om.concerxxr.xls_yellow;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import om.concerxxr.xls_yellow.model.Seat;
import om.concerxxr.xls_yellow.model.SeatLightData;
import om.concerxxr.xls_yellow.protocol.Protocol;

/**
 * The link to the light over Bluetooth LE. Listeners are called on the main thread: 5 when the link
 * is up and notifications are on, 7 when it is lost.
 */
public class Bluetooth {
	
	/**
	 * These are the service and characteristic the light must offer; if either is missing,
	 * discovery drops the link.
	 */
	public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	/**
	 * It is written with ENABLE_NOTIFICATION_VALUE so that the characteristic notifies.
	 */
	public static final UUID DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	/**
	 * destroy clears it, so the next getInstance builds a fresh object with no listeners.
	 */
	private static Bluetooth instance;
	
	public Handler handler = new Handler(Looper.getMainLooper());
	
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final List<OnConnectStateChangeListener> connectListeners = new ArrayList<>();
	private final List<OnReceiveDataListener> receiveListeners = new ArrayList<>();
	private OnTransAnimationListener transAnimationListener;
	/**
	 * This is the link in use; callbacks from any other link fail the comparison with it and are
	 * ignored.
	 */
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic characteristic;
	/**
	 * True only from the notification descriptor's write until the link is lost; writeDevice drops
	 * frames while it is false.
	 */
	private boolean connected;
	/** Frames wait here; the next goes out when the previous write completed. */
	private final LinkedList<byte[]> frames = new LinkedList<>();
	/**
	 * True while a write awaits onCharacteristicWrite, which keeps writeNext to one write in
	 * flight.
	 */
	private boolean writing;
	private boolean transAnim;
	private Seat seat;
	private List<SeatLightData> lightDataList;
	private long seatLightVersion;
	
	public static synchronized Bluetooth getInstance() {
		if (instance == null) {
			instance = new Bluetooth();
		}
		return instance;
	}
	
	public void destroy() {
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
		}
		connectListeners.clear();
		receiveListeners.clear();
		transAnimationListener = null;
		handler.removeCallbacksAndMessages(null);
		synchronized (Bluetooth.class) {
			instance = null;
		}
	}
	
	public boolean isSupportBle() {
		return adapter != null;
	}
	
	public void enable() {
		if (!adapter.isEnabled()) {
			adapter.enable();
		}
	}
	
	public void connect(Context context, BluetoothDevice device) {
		if (gatt != null) {
			gatt.close();
		}
		gatt = device.connectGatt(context.getApplicationContext(), false, gattCallback);
	}
	
	public boolean hadConnection() {
		return connected;
	}
	
	public boolean transAnimData() {
		return transAnim;
	}
	
	public void addCl(OnConnectStateChangeListener listener) {
		connectListeners.add(listener);
	}
	
	public void addRl(OnReceiveDataListener listener) {
		receiveListeners.add(listener);
	}
	
	public void setOnTransAnimationListener(OnTransAnimationListener listener) {
		transAnimationListener = listener;
	}
	
	public Seat getSeat() {
		return seat;
	}
	
	public void setSeat(Seat seat) {
		this.seat = seat;
	}
	
	public void setLightDataList(List<SeatLightData> lightDataList) {
		this.lightDataList = lightDataList;
	}
	
	public void setSeatLightVersion(long seatLightVersion) {
		this.seatLightVersion = seatLightVersion;
	}
	
	/** Writes the held show now when connected; otherwise the next connection's seat answer starts it. */
	public void shouldWriteSeatLightData() {
		if (!connected || lightDataList == null) {
			return;
		}
		// The flag is set before anything is queued, so onTransStarted comes first and the drained
		// queue in writeNext can report onTransFinished.
		transAnim = true;
		if (transAnimationListener != null) {
			transAnimationListener.onTransStarted();
		}
		for (SeatLightData item : lightDataList) {
			writeDevice(Protocol.seatLightData(item));
		}
		writeDevice(Protocol.seatLightEnd(seatLightVersion));
	}
	
	public void writeDevice(byte[] frame) {
		if (!connected) {
			return;
		}
		frames.add(frame);
		writeNext();
	}
	
	private void writeNext() {
		// A refused write leaves writing false, so the loop moves on to the next frame and the
		// refused one is not retried.
		while (!writing && connected) {
			byte[] frame = frames.poll();
			if (frame == null) {
				// An empty queue after a show marks its end: two items and the end frame make
				// three writes, then onTransFinished.
				if (transAnim) {
					transAnim = false;
					if (transAnimationListener != null) {
						transAnimationListener.onTransFinished();
					}
				}
				return;
			}
			characteristic.setValue(frame);
			writing = gatt.writeCharacteristic(characteristic);
		}
	}
	
	private void onConnected(boolean up) {
		// On both up and down the queue and the write flag reset, so frames meant for one link
		// never go out on the next.
		connected = up;
		writing = false;
		frames.clear();
		for (OnConnectStateChangeListener listener : new ArrayList<>(connectListeners)) {
			listener.onConnectChange(up ? 5 : 7);
		}
		// The flag is cleared after the listeners run, so on code 7 they can still see through
		// transAnimData that a transfer was cut off; onTransFinished is not called in that case.
		if (!up) {
			transAnim = false;
		}
	}
	
	private void onReceive(byte[] value) {
		Protocol.ParseData data = Protocol.parse(value);
		if (data == null) {
			return;
		}
		for (OnReceiveDataListener listener : new ArrayList<>(receiveListeners)) {
			listener.onReceive(data);
		}
		// A seat answer (cmd 0x03) carries 8 data bytes, read big-endian just as seatLightEnd
		// writes them. With a held version of 5, an answer of 6 resends the show and an answer of
		// 5 sends nothing.
		if (data.getCmd() == 0x03 && data.getData().length == 8 && lightDataList != null
				&& ByteBuffer.wrap(data.getData()).getLong() != seatLightVersion) {
			shouldWriteSeatLightData();
		}
	}
	
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// STATE_CONNECTED alone is not up: first the services are discovered and the
				// notification descriptor is written, and onDescriptorWrite then reports up
				// whatever its status.
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				postConnected(g, false);
			}
		}
		
		/** On the main thread, and only for the link in use, not one replaced since. */
		private void postConnected(final BluetoothGatt g, final boolean up) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (g == gatt) {
						onConnected(up);
					}
				}
			});
		}
		
		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			BluetoothGattService service = g.getService(SERVICE);
			BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(CHARACTERISTIC);
			BluetoothGattDescriptor descriptor = c == null ? null : c.getDescriptor(DESCRIPTOR);
			if (descriptor == null) {
				// The disconnect comes back as STATE_DISCONNECTED, so listeners get 7 rather than
				// 5.
				g.disconnect();
				return;
			}
			characteristic = c;
			// Both steps are needed: the local flag routes notifications to
			// onCharacteristicChanged, and the descriptor write asks the light to send them.
			g.setCharacteristicNotification(c, true);
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			g.writeDescriptor(descriptor);
		}
		
		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			postConnected(g, true);
		}
		
		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// This is posted so that the queue and the flag are changed only on the main
					// thread; the write's status is ignored.
					writing = false;
					writeNext();
				}
			});
		}
		
		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			final byte[] value = c.getValue();
			handler.post(new Runnable() {
				@Override
				public void run() {
					onReceive(value);
				}
			});
		}
	};
	
	public interface OnConnectStateChangeListener {
		void onConnectChange(int cmd);
	}
	
	public interface OnReceiveDataListener {
		void onReceive(Protocol.ParseData data);
	}
	
	public interface OnTransAnimationListener {
		void onTransStarted();
		
		void onTransFinished();
	}
}
