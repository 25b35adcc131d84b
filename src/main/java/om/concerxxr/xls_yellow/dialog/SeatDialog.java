/*
 * Fills its spinner with Area objects, which show by their toString names. On OK it hands the
 * selected Area, with the trimmed row and number, to a listener. Only blankness is checked, so any
 * other text passes as row or number.
 */
package om.concerxxr.xls_yellow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import om.concerxxr.xls_yellow.R;
import om.concerxxr.xls_yellow.model.Area;
import om.concerxxr.xls_yellow.model.Floor;
import om.concerxxr.xls_yellow.model.Hall;

/**
 * Picks area, row and number in a hall: the floor's areas, or the hall's when there is no floor.
 */
public class SeatDialog extends Dialog implements View.OnClickListener {
	
	private final Spinner area;
	private final EditText row;
	private final EditText number;
	private OnChooseSeatListener listener;
	
	public SeatDialog(Context context, Hall hall, Floor floor) {
		super(context);
		setTitle(R.string.seatChooseSeat);
		setContentView(R.layout.dialog_seat);
		area = findViewById(R.id.area);
		row = findViewById(R.id.row);
		number = findViewById(R.id.number);
		// The Area objects go in as they are, so getSelectedItem later returns an Area for the
		// cast in onClick.
		area.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,
				floor != null ? floor.getAreas() : hall.getAreas()));
		findViewById(R.id.ok).setOnClickListener(this);
	}
	
	public void setOnChooseSeatListener(OnChooseSeatListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View view) {
		String r = row.getText().toString().trim();
		String n = number.getText().toString().trim();
		// A blank row, a blank number or no area keeps the dialog open without any message.
		if (TextUtils.isEmpty(r) || TextUtils.isEmpty(n) || area.getSelectedItem() == null) {
			return;
		}
		if (listener != null) {
			listener.onChoose((Area) area.getSelectedItem(), r, n);
		}
		dismiss();
	}
	
	public interface OnChooseSeatListener {
		void onChoose(Area area, String row, String number);
	}
}
