/*
 * Hosts the seat flow in one container and switches it between a seat-choice fragment and a
 * confirmation fragment. onCreate picks the first view from the seat held by the Bluetooth
 * singleton, and after that SeatEvent posts from either fragment reach SeatStatus and drive
 * showFragment. Both fragment references are kept in the saved-instance Bundle, so after
 * recreation showFragment reuses them instead of adding duplicates. When Bluetooth reports no
 * connection, a dialog explains this, and cancelling it finishes the activity.
 */
package om.concerxxr.xls_yellow.app;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import butterknife.ButterKnife;

import om.concerxxr.xls_yellow.Bluetooth;
import om.concerxxr.xls_yellow.R;
import om.concerxxr.xls_yellow.event.SeatEvent;
import om.concerxxr.xls_yellow.model.Seat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据获取完毕,有座位信息展示确认页面,按试试确认清除座位信息,响应返回
 * 数据无座位信息显示座位选择页面,获取表演场地座位信息,选择按钮下发数据,响应返回
 */

public class SeatActivity extends AppCompatActivity {
	
	AppCompatTextView title;
	AppCompatImageView background;
	
	SeatChooseFragment chooseFragment;
	SeatConfirmFragment confirmFragment;
	
	/**
	 * Type of the fragment now shown: 0 until the first showFragment call, then 1 for the chooser
	 * or 2 for the confirmation.
	 */
	private int currType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seat);
		ButterKnife.bind(this);
		
		title.setText(R.string.seatInfoTitle);
		
		// Draws a semi-transparent black over the wallpaper image to darken it, so the title and
		// content stay readable on top of it.
		background.setColorFilter(Color.parseColor("#88000000"), PorterDuff.Mode.SRC_ATOP);
		MainActivity.showWallpager(this, background);
		
		// Subscribes to SeatEvent posts from the fragments. The matching unregister is in
		// onDestroy; without it the bus would keep this activity referenced after it is gone.
		EventBus.getDefault().register(this);
		
		// After recreation the fragment manager already holds both fragments. Fetching them by tag
		// keeps showFragment from adding a second copy to R.id.content.
		if (savedInstanceState != null) {
			chooseFragment = (SeatChooseFragment) getSupportFragmentManager().getFragment(savedInstanceState, SeatChooseFragment.TAG);
			confirmFragment = (SeatConfirmFragment) getSupportFragmentManager().getFragment(savedInstanceState, SeatConfirmFragment.TAG);
		}
		
		Seat seat = Bluetooth.getInstance().getSeat();
		// A seat whose isSeat() is true goes straight to confirmation (type 2). A null or
		// incomplete seat opens the chooser (type 1).
		showFragment(seat != null && seat.isSeat() ? 2 : 1);
		
		if (!Bluetooth.getInstance().hadConnection()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.seatInfoNoConcert);
			builder.setMessage(R.string.seatInfoNoConcertText);
			// OK only cancels the dialog. The cancel listener below then finishes the activity,
			// and a back press takes the same path.
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					SeatActivity.this.finish();
				}
			});
			builder.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (chooseFragment != null) {
			getSupportFragmentManager().putFragment(outState, SeatChooseFragment.TAG, chooseFragment);
		}
		if (confirmFragment != null) {
			getSupportFragmentManager().putFragment(outState, SeatConfirmFragment.TAG, confirmFragment);
		}
	}
	
	public void onViewClicked() {
		finish();
	}
	
	/**
	 * Delivered on the main thread because showFragment commits a fragment transaction. Type 1
	 * shows the chooser and type 2 the confirmation; any other value commits an empty transaction
	 * but is still stored as currType.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void SeatStatus(SeatEvent event) {
		showFragment(event.getType());
	}
	
	/**
	 * Detaches the other fragment rather than removing it, so its instance stays with the manager
	 * for the next switch. A request for the current type returns early. Example: event 2 while
	 * type 1 is showing adds confirmFragment once, detaches chooseFragment, attaches
	 * confirmFragment and sets currType to 2.
	 */
	private void showFragment(int type) {
		if (currType == type) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (type) {
			case 1:   //选择页面
				if (chooseFragment == null) {
					chooseFragment = SeatChooseFragment.newInstance();
				}
				// Added to the container only the first time; later switches just reattach the
				// same instance.
				if (!chooseFragment.isAdded()) {
					transaction.add(R.id.content, chooseFragment, SeatChooseFragment.TAG);
				}
				if (confirmFragment != null) {
					transaction.detach(confirmFragment);
				}
				transaction.attach(chooseFragment);
				break;
			case 2:   //确认页面
				if (confirmFragment == null) {
					confirmFragment = SeatConfirmFragment.newInstance();
				}
				if (!confirmFragment.isAdded()) {
					transaction.add(R.id.content, confirmFragment, SeatConfirmFragment.TAG);
				}
				if (chooseFragment != null) {
					transaction.detach(chooseFragment);
				}
				transaction.attach(confirmFragment);
				break;
		}
		transaction.commit();
		currType = type;
	}
	
}
