/*
 * Shows the seat held by the Bluetooth singleton and offers two ways out. The try-again button
 * clears that seat and posts SeatEvent(1), which sends SeatActivity back to the chooser. The
 * complete button requests light data for the seat's area, row and number, then finishes the
 * activity at once. The request's callback stores the result in Bluetooth, gives it a new random
 * version and asks for it to be written. The summary is rebuilt in onResume, so it shows the
 * current seat whenever the fragment returns to the foreground.
 */
package om.concerxxr.xls_yellow.app;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import om.concerxxr.xls_yellow.Bluetooth;
import om.concerxxr.xls_yellow.R;
import om.concerxxr.xls_yellow.event.SeatEvent;
import om.concerxxr.xls_yellow.http.MyResponse;
import om.concerxxr.xls_yellow.http.OKHttpManager;
import om.concerxxr.xls_yellow.http.SeatInterface;
import om.concerxxr.xls_yellow.model.Seat;
import om.concerxxr.xls_yellow.model.SeatLightData;

import org.greenrobot.eventbus.EventBus;

public class SeatConfirmFragment extends BaseFragment {
	
	public static final String TAG = SeatConfirmFragment.class.getSimpleName();
	
	AppCompatTextView information;
	
	Unbinder unbinder;
	
	public static SeatConfirmFragment newInstance() {
		return new SeatConfirmFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_seat_confirm, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Seat seat = Bluetooth.getInstance().getSeat();
		// Requires a complete seat; otherwise the information text is left unchanged.
		if (seat != null && seat.isSeat()) {
			// Builds one line per part: hall name, then the floor when set, then area, row and
			// "No." with the number. Floor and area appear through their string form.
			String text = seat.getHall().getHallName() + "\n";
			if (seat.getFloor() != null) {
				text += seat.getFloor() + "/Floor\n";
			}
			text = text + seat.getArea() + "/Area\n";
			text = text + seat.getRow() + "/Row\n";
			text = text + "No." + seat.getNo();
			information.setText(text);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
	
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.confirm_try:
				Bluetooth.getInstance().setSeat(null);
				EventBus.getDefault().post(new SeatEvent(1));
				break;
			case R.id.confirm_complete:
				downloadSeatData();
				break;
			default:
				break;
		}
	}
	
	private void downloadSeatData() {
		Seat seat = Bluetooth.getInstance().getSeat();
		if (seat != null && seat.isSeat()) {
			// Old light data is cleared before the request, so a failed download leaves none
			// rather than data for an earlier seat.
			Bluetooth.getInstance().setLightDataList(null);
			SeatInterface.downloadSeatData(seat.getArea().getId(), seat.getRow(), seat.getNo(), new OKHttpManager.MyCallback<MyResponse<List<SeatLightData>>>() {
				@Override
				public void onFailure(Call call, Exception e) {
					removeCall(call);
					// getContext is checked because the activity may already be finished by the
					// time the failure arrives.
					if (getContext() != null) {
						Toast.makeText(getContext(), R.string.toastNetError, Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onResponse(MyResponse<List<SeatLightData>> response, Call call, Response rawResponse) {
					if (response.respOK()) {
						Bluetooth.getInstance().setLightDataList(response.getResult());
						// A fresh random version marks this list as new before the write is
						// requested.
						Bluetooth.getInstance().setSeatLightVersion(new Random().nextLong());
						Bluetooth.getInstance().shouldWriteSeatLightData();
					} else {
						response.showMsg(getContext());
					}
				}
			});
			// The activity closes without waiting for the response; the outcome is handled only in
			// the callback above.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}
	
}
