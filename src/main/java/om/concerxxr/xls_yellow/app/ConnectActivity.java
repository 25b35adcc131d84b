/*
 * The scan callback fills the devices list and the adapter's names together, so a row's position
 * picks its device. A tap stops the scan and hands that device to the Bluetooth singleton, which
 * connects through the application context, so finishing this screen right away does not matter.
 */
package om.concerxxr.xls_yellow.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import om.concerxxr.xls_yellow.Bluetooth;

/**
 * Lists the named Bluetooth LE devices a scan finds, each once; a tap connects one and closes.
 */
public class ConnectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	
	private final List<BluetoothDevice> devices = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private BluetoothLeScanner scanner;
	
	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			BluetoothDevice device = result.getDevice();
			// contains uses BluetoothDevice equality, which compares addresses, so repeat results
			// for one device add no row; two results for the same light give one.
			if (device.getName() != null && !devices.contains(device)) {
				devices.add(device);
				adapter.add(device.getName());
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
		scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
		// There is no scanner while Bluetooth is off; the list then stays empty.
		if (scanner != null) {
			scanner.startScan(scanCallback);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (scanner != null) {
			scanner.stopScan(scanCallback);
		}
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (scanner != null) {
			scanner.stopScan(scanCallback);
			// Set to null so that onDestroy does not stop the scan a second time.
			scanner = null;
		}
		Bluetooth.getInstance().connect(this, devices.get(position));
		finish();
	}
}
