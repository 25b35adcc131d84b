/*
 * Fetches the hall list each time the dialog starts, flattens it into rows and reports the picked
 * hall and floor to a listener. Three lists stay index-aligned: halls, floors and the adapter's
 * labels. All three are filled only through add, so one row position picks both model objects.
 */
package om.concerxxr.xls_yellow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import om.concerxxr.xls_yellow.R;
import om.concerxxr.xls_yellow.http.MyResponse;
import om.concerxxr.xls_yellow.http.OKHttpManager;
import om.concerxxr.xls_yellow.http.SeatInterface;
import om.concerxxr.xls_yellow.model.Floor;
import om.concerxxr.xls_yellow.model.Hall;

/**
 * Lists the server's halls when shown: one row per hall, or per floor of a hall with floors.
 */
public class HallDialog extends Dialog implements AdapterView.OnItemClickListener {
	
	private final List<Hall> halls = new ArrayList<>();
	/**
	 * Holds null for a hall that is listed without floors.
	 */
	private final List<Floor> floors = new ArrayList<>();
	private final ArrayAdapter<String> adapter;
	private OnChooseHallListener listener;
	
	public HallDialog(Context context) {
		super(context);
		setTitle(R.string.seatChooseHall);
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
	}
	
	public void setOnChooseHallListener(OnChooseHallListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// OKHttpManager runs these callbacks on the main thread, so the adapter can be changed
		// here.
		SeatInterface.getHallList(new OKHttpManager.MyCallback<MyResponse<List<Hall>>>() {
			@Override
			public void onFailure(Call call, Exception e) {
				Toast.makeText(getContext(), R.string.toastNetError, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(MyResponse<List<Hall>> response, Call call, Response rawResponse) {
				if (!response.respOK()) {
					response.showMsg(getContext());
					return;
				}
				// Everything is cleared before refilling, so showing the dialog again does not
				// duplicate rows.
				halls.clear();
				floors.clear();
				adapter.clear();
				for (Hall hall : response.getResult()) {
					if (hall.getFloors() == null || hall.getFloors().isEmpty()) {
						add(hall, null, hall.getHallName());
					} else {
						for (Floor floor : hall.getFloors()) {
							// A hall "A" with floors "1" and "2" gives the rows "A  1" and "A  2",
							// both pointing to hall A.
							add(hall, floor, hall.getHallName() + "  " + floor.getFloorName());
						}
					}
				}
			}
		});
	}
	
	private void add(Hall hall, Floor floor, String text) {
		halls.add(hall);
		floors.add(floor);
		adapter.add(text);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The choice is reported before dismiss; the dialog closes even when no listener is
			// set.
			listener.onPickHall(halls.get(position), floors.get(position));
		}
		dismiss();
	}
	
	public interface OnChooseHallListener {
		void onPickHall(Hall hall, Floor floor);
	}
}
