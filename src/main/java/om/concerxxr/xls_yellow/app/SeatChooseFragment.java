/*
 * Builds a seat in steps. Tapping the performance label opens a hall dialog; its onPickHall stores
 * the hall and floor and clears any earlier seat. Tapping the seat label then opens a seat dialog
 * for that hall; its onChoose stores area, row and number. The complete button hands the finished
 * seat to the Bluetooth singleton and posts SeatEvent(2), which makes SeatActivity switch to
 * confirmation.
 */
package om.concerxxr.xls_yellow.app;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import om.concerxxr.xls_yellow.Bluetooth;
import om.concerxxr.xls_yellow.R;
import om.concerxxr.xls_yellow.dialog.HallDialog;
import om.concerxxr.xls_yellow.dialog.SeatDialog;
import om.concerxxr.xls_yellow.event.SeatEvent;
import om.concerxxr.xls_yellow.model.Area;
import om.concerxxr.xls_yellow.model.Floor;
import om.concerxxr.xls_yellow.model.Hall;
import om.concerxxr.xls_yellow.model.Seat;

import org.greenrobot.eventbus.EventBus;

public class SeatChooseFragment extends BaseFragment implements HallDialog.OnChooseHallListener, SeatDialog.OnChooseSeatListener {
	
	public static final String TAG = SeatChooseFragment.class.getSimpleName();
	
	AppCompatTextView performanceText;
	AppCompatTextView seatText;
	
	Unbinder unbinder;
	/**
	 * Seat being assembled, filled in field by field by the two dialog callbacks.
	 */
	private Seat seat = new Seat();
	/**
	 * Both dialogs are created on first use and then reused. seatDialog is dropped whenever a new
	 * hall is picked.
	 */
	private HallDialog hallDialog;
	private SeatDialog seatDialog;
	
	public static SeatChooseFragment newInstance() {
		return new SeatChooseFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_seat_choose, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
	
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.performance_text:
				showHallDialog();
				break;
			case R.id.seat_text:
				showSeatDialog();
				break;
			case R.id.seat_complete:
				// Nothing happens until isSeat() reports a complete seat, so an unfinished choice
				// never reaches the confirmation screen.
				if (seat.isSeat()) {
					Bluetooth.getInstance().setSeat(seat);
					EventBus.getDefault().post(new SeatEvent(2));
				}
				break;
			default:
				break;
		}
	}
	
	private void showHallDialog() {
		if (hallDialog == null) {
			hallDialog = new HallDialog(getContext());
			hallDialog.setOnChooseHallListener(this);
		}
		hallDialog.show();
	}
	
	private void showSeatDialog() {
		// The seat dialog needs a hall to list its seats, so this tap is ignored until a hall has
		// been picked.
		if (seat.getHall() == null) {
			return;
		}
		if (seatDialog == null) {
			// Hall and floor are fixed when the dialog is built, which is why onPickHall discards
			// it.
			seatDialog = new SeatDialog(getContext(), seat.getHall(), seat.getFloor());
			seatDialog.setOnChooseSeatListener(this);
		}
		seatDialog.show();
	}
	
	@Override
	public void onPickHall(Hall hall, Floor floor) {
		seat.setHall(hall);
		seat.setFloor(floor);
		if (hall != null) {
			String text = hall.getHallName();
			if (floor != null) {
				text = text + "  " + floor.getFloorName();
			}
			performanceText.setText(text);
			// Dropped, with the seat picked in the last hall, so the next seat dialog is built for
			// the new hall and floor. A null hall still clears the stored hall but leaves the
			// labels and the dialog as they were.
			seatDialog = null;
			seat.setArea(null);
			seat.setRow(null);
			seat.setNo(null);
			seatText.setText(null);
		}
	}
	
	@Override
	public void onChoose(Area area, String row, String number) {
		seat.setArea(area);
		seat.setRow(row);
		seat.setNo(number);
		// Joins area name, row and number with two spaces. For example, area "A", row "3" and
		// number "12" give "A  3  12".
		String text = area.getAreaName() + "  " + row + "  " + number;
		seatText.setText(text);
	}
	
}
