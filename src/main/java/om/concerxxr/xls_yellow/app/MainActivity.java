/*
 * Drives the home screen for a Bluetooth LE device with controllable lights. It checks location
 * and Bluetooth permissions, then registers itself with the Bluetooth singleton for connection,
 * data and transfer callbacks, and shows connection state, battery level and seat state through
 * text and icons. The color seek bar and the two radio groups all send light commands through
 * Protocol.controlLight. They share the rgbMode and reactMode bytes, so each command carries the
 * latest choice of both. Radio group listeners are detached around every programmatic check change
 * so that those changes do not send extra commands.
 */
package om.concerxxr.xls_yellow.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import om.concerxxr.xls_yellow.Bluetooth;
import om.concerxxr.xls_yellow.R;
import om.concerxxr.xls_yellow.SharedPreferenceHelper;
import om.concerxxr.xls_yellow.event.WallpagerEvent;
import om.concerxxr.xls_yellow.model.Seat;
import om.concerxxr.xls_yellow.protocol.Protocol;
import om.concerxxr.xls_yellow.widget.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to the Bluetooth singleton, the color seek bar (both color changes and raw touches),
 * both radio groups and EventBus, and turns each of these into UI updates or writes to the device.
 */
public class MainActivity extends AppCompatActivity implements Bluetooth.OnConnectStateChangeListener, Bluetooth.OnReceiveDataListener
        , ColorSeekBar.OnColorChangeListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, Bluetooth.OnTransAnimationListener {

    /**
     * Six seed colors handed to the color seek bar, which builds its gradient from them in this
     * order.
     */
    private static final int[] COLORS = {
            Color.parseColor("#FF0000"),Color.parseColor("#FBFD54"),
            Color.parseColor("#75FA54"),Color.parseColor("#73FBF4"),
            Color.parseColor("#0000ff"),Color.parseColor("#E140F1")
    };

    @BindView(R.id.seat)
    AppCompatImageView seat;
    @BindView(R.id.electric)
    AppCompatImageView electric;
    @BindView(R.id.background)
    AppCompatImageView background;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawer;
    @BindView(R.id.main_button)
    AppCompatImageView mainButton;

    @BindView(R.id.slidingUpPanelLayout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.colorSeekBar)
    ColorSeekBar colorSeekBar;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.reactionGroup)
    RadioGroup reactionGroup;
    @BindView(R.id.status_text)
    AppCompatTextView statusText;
    @BindView(R.id.reactionMode)
    AppCompatCheckedTextView reactionMode;

    /**
     * Last lighting mode chosen in radioGroup; it is set in writeProtocolData and read back in
     * onTouch and onCheckedChanged, so it must stay one of the values handled in onTouch's switch.
     */
    private byte rgbMode = 0X00;
    /**
     * Last reaction level chosen in reactionGroup (0x00, 0x01 or 0x02); it starts at 0x00 and is
     * sent with every light command.
     */
    private byte reactMode = 0X00;
    /**
     * Created lazily by onTransStarted and reused afterwards; stays null until the first transfer
     * starts.
     */
    private ProgressDialog progressDialog;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any field use below, because it fills every view field through
        // MainActivity_ViewBinding.
        ButterKnife.bind(this);
        showWallpager(this, background);
        // Glide decodes the animated GIF from the app's assets into the main button.
        Glide.with(this).load("file:///android_asset/home_bottom_btn.gif").into(mainButton);
        // Registered here and unregistered in onDestroy, keeping onWallpagerChange live for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);
        // With touch disabled, the panel opens and closes only through the main button, back press
        // or a disconnect.
        slidingUpPanelLayout.setTouchEnabled(false);
        colorSeekBar.setColorSeeds(COLORS);
        colorSeekBar.setOnColorChangeListener(this);
        // A touch listener is added besides the color listener so that onTouch can resend the
        // chosen mode when the finger lifts.
        colorSeekBar.setOnTouchListener(this);

        radioGroup.setOnCheckedChangeListener(this);
        reactionGroup.setOnCheckedChangeListener(this);

        // Both permissions must already be granted; otherwise they are requested with code 1000,
        // and the same Bluetooth setup is repeated in onRequestPermissionsResult.
        if (PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            if (Bluetooth.getInstance().isSupportBle()) {
                Bluetooth.getInstance().enable();
                // The activity registers itself as connection listener, data listener and transfer
                // listener on the shared Bluetooth instance.
                Bluetooth.getInstance().addCl(this);
                Bluetooth.getInstance().addRl(this);
                Bluetooth.getInstance().setOnTransAnimationListener(this);
            } else {
                Toast.makeText(this, "don't support bluetooth LE", Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH}, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards against an interrupted request, which returns empty arrays;
        // indexes 0 and 1 follow the order requested in onCreate.
        if (requestCode == 1000 && grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (Bluetooth.getInstance().isSupportBle()) {
                Bluetooth.getInstance().enable();
                Bluetooth.getInstance().addCl(this);
                Bluetooth.getInstance().addRl(this);
                Bluetooth.getInstance().setOnTransAnimationListener(this);
            } else {
                Toast.makeText(this, "don't support bluetooth LE", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "please set bluetooth permission", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        // The Bluetooth singleton is torn down together with this activity, before the EventBus
        // subscription is removed.
        Bluetooth.getInstance().destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so coming back from another screen shows the current seat state; a
        // null seat shows the default icon.
        Seat s = Bluetooth.getInstance().getSeat();
        if(s!=null && s.isSeat()){
            seat.setImageResource(R.mipmap.icon_seat_connect);
        }else{
            seat.setImageResource(R.mipmap.icon_seat_def);
        }
    }

    @OnClick({R.id.seat, R.id.electric, R.id.menu, R.id.main_button, R.id.menu_connection,R.id.menu_image,
            R.id.menu_seat,R.id.menu_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.seat:
                // With no connection, a tap on the seat opens the connect screen instead of the
                // seat screen.
                if(!Bluetooth.getInstance().hadConnection())
                    startActivity(new Intent(MainActivity.this,ConnectActivity.class));
                else
                    startActivity(new Intent(MainActivity.this,SeatActivity.class));
                break;
            case R.id.electric:
                // A battery query is sent only while connected; the reply comes back through
                // onReceive.
                if(Bluetooth.getInstance().hadConnection())
                    Bluetooth.getInstance().writeDevice(Protocol.queryElectric());
                break;
            case R.id.menu:
                drawer.openDrawer(Gravity.START);
                break;
            case R.id.menu_connection:
                startActivity(new Intent(MainActivity.this,ConnectActivity.class));
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.menu_image:
                startActivity(new Intent(MainActivity.this,ImageActivity.class));
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.menu_seat:
                startActivity(new Intent(MainActivity.this,SeatActivity.class));
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.menu_help:
                startActivity(new Intent(MainActivity.this,HelpActivity.class));
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.main_button:
                // Reached with the panel expanded, the tap collapses it; otherwise it opens the
                // connect screen when disconnected, or expands the panel.
                if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                else{
                    if(!Bluetooth.getInstance().hadConnection())
                        startActivity(new Intent(MainActivity.this,ConnectActivity.class));
                    else
                        slidingUpPanelLayout.setPanelState(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED? SlidingUpPanelLayout.PanelState.COLLAPSED: SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it touches the background view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWallpagerChange(WallpagerEvent event){
        showWallpager(this, background);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the expanded panel, and only then leaves the
        // activity.
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        else
            super.onBackPressed();
    }

    /**
     * Static and takes any Context, so it only needs a context and a target view; it returns
     * silently if either is null.
     */
    public static void showWallpager(Context context,ImageView imageView){
        if(context == null || imageView == null) return;
        String defPath = "file:///android_asset/background/bg_22.jpg";
        // Falls back to the bundled default image when no "wallpager" preference has been saved.
        String wallPath = SharedPreferenceHelper.getStringValue(context.getApplicationContext(),"wallpager",defPath);
        Glide.with(context).load(wallPath).into(imageView);
    }

    @Override
    public void onConnectChange(int cmd) {
        // Code 5 means connected here; any other code is treated as disconnected, and code 7 also
        // resets the icons and the transfer dialog.
        if(cmd == 5){
            statusText.setText(R.string.homeTextConnect);
            //连接获取座位号
            Bluetooth.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Connection is checked again because it can drop during the 2000 ms delay.
                    if(Bluetooth.getInstance().hadConnection())
                        Bluetooth.getInstance().writeDevice(Protocol.querySeat());
                }
            },2000);
        }
        else {
            statusText.setText(R.string.homeTextDisconnect);
            // Collapsing the panel hides the light controls while disconnected.
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            if(cmd == 7){
                electric.setImageResource(R.mipmap.icon_electric_zero);
                seat.setImageResource(R.mipmap.icon_seat_def);
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                //标志断开连接时，数据传输中断，弹出toast
                if(Bluetooth.getInstance().transAnimData())
                    Toast.makeText(this,R.string.toastAnimationError,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReceive(Protocol.ParseData data) {
        // Only command 0x02 is handled, and its first data byte is taken as the battery level;
        // empty payloads are ignored.
        if (data.getCmd() == 0x02) {
            switch (data.getCmd()) {
                case 0x02://电量
                    byte[] value = data.getData();
                    if (value != null && value.length > 0) {
                        byte battery = value[0];
                        showElectric(battery);
                    }
                    break;
            }
        }
    }

    private void showElectric(byte electric) {
        // Sign-extended from a byte, so level ranges from -128 to 127; for example 45 is above 20
        // but below 60 and shows the half icon.
        int level = electric;
        if (level <= 20) {
            this.electric.setImageResource(R.mipmap.icon_electric_less);
        } else if (level < 60) {
            this.electric.setImageResource(R.mipmap.icon_electric_half);
        } else if (level < 90) {
            this.electric.setImageResource(R.mipmap.icon_electric_halp_more);
        } else {
            this.electric.setImageResource(R.mipmap.icon_electric_full);
        }
    }

    @Override
    public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
        byte[] colorB = Protocol.RGB888ToRGB565(color);
        // clearCheck would fire onCheckedChanged with -1 and send another command, so the listener
        // is detached around it.
        reactionGroup.setOnCheckedChangeListener(null);
        reactionGroup.clearCheck();
        reactionGroup.setOnCheckedChangeListener(this);
        reactionMode.setChecked(false);
        // Reuses the mode currently checked in radioGroup; if none is checked, the id is -1 and
        // rgbMode stays as it was.
        writeProtocolData(radioGroup.getCheckedRadioButtonId(),colorB);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Every radio change sends the seek bar's current color converted to RGB565 bytes.
        byte[] colorB = Protocol.RGB888ToRGB565(colorSeekBar.getColor());
        if(radioGroup == this.reactionGroup){
            // Picking a reaction level marks reaction mode and clears radioGroup without
            // triggering its listener.
            reactionMode.setChecked(true);
            this.radioGroup.setOnCheckedChangeListener(null);
            this.radioGroup.clearCheck();
            this.radioGroup.setOnCheckedChangeListener(this);
            switch (checkedId){
                case R.id.reactionH:
                    reactMode = 0x02;
                    break;
                case R.id.reactionL:
                    reactMode = 0x00;
                    break;
                case R.id.reactionM:
                    reactMode = 0x01;
                    break;
                default:
                    break;
            }
            //发送指令
            byte[] data = Protocol.controlLight(colorB,(byte)(rgbMode|0x80),reactMode,(byte)0x80);
            Bluetooth.getInstance().writeDevice(data);
        }else if(radioGroup == this.radioGroup){
            this.reactionGroup.setOnCheckedChangeListener(null);
            this.reactionGroup.clearCheck();
            this.reactionGroup.setOnCheckedChangeListener(this);
            reactionMode.setChecked(false);
            writeProtocolData(checkedId,colorB);
        }
    }

    /**
     * Maps the checked radio id to rgbMode and sends color, mode and reaction level; an unmatched
     * id leaves rgbMode unchanged.
     */
    private void writeProtocolData(@IdRes int checkedId , byte[] colorB){
        switch (checkedId){
            case R.id.lightOff:
                rgbMode = 0x00;
                break;
            case R.id.always:
                rgbMode = 0X01;
                break;
            case R.id.flash:
                rgbMode = 0X04;
                break;
            case R.id.party:
                rgbMode = 0X07;
                break;
            case R.id.candle:
                rgbMode = 0X06;
                break;
            case R.id.rainbow:
                rgbMode = 0X08;
                break;
            default:
                break;
        }
        byte[] data = Protocol.controlLight(colorB,rgbMode,(byte)(reactMode|0x80),(byte)0x80);
        Bluetooth.getInstance().writeDevice(data);
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only when the finger lifts from the seek bar, so the mode is sent once per drag.
        if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP){
            // Re-checking the button for rgbMode must not fire onCheckedChanged, so the listener
            // is removed first and restored after the write below.
            radioGroup.setOnCheckedChangeListener(null);
            switch (rgbMode){
                case 0X00://off
                    radioGroup.check(R.id.lightOff);
                    break;
                case 0X01://always
                    radioGroup.check(R.id.always);
                    break;
                case 0X04://flash
                    radioGroup.check(R.id.flash);
                    break;
                case 0X07://party
                    radioGroup.check(R.id.party);
                    break;
                case 0X08://rainbow
                    radioGroup.check(R.id.rainbow);
                    break;
                case 0X06://candle
                    radioGroup.check(R.id.candle);
                    break;
                default:
                    break;
            }
            //写入rbg色值
            byte[] rgb565 = Protocol.RGB888ToRGB565(colorSeekBar.getColor());

            reactionGroup.setOnCheckedChangeListener(null);
            reactionGroup.clearCheck();
            reactionGroup.setOnCheckedChangeListener(this);
            reactionMode.setChecked(false);
            // After the switch above, the checked id matches rgbMode, so the send repeats the last
            // mode with the new color and a reaction byte flagged with 0x80.
            writeProtocolData(radioGroup.getCheckedRadioButtonId(),rgb565);

            radioGroup.setOnCheckedChangeListener(this);
        }
        // Returning false lets the seek bar still handle the touch itself.
        return false;
    }

    @Override
    public void onTransStarted() {
        // The dialog is shown on the UI thread, since Android dialogs must be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created once and kept, and it cannot be dismissed by touching outside it; later
                // transfers show the same dialog again.
                if(progressDialog == null){
                    progressDialog = ProgressDialog.show(MainActivity.this,null,"transmitting");
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.show();
            }
        });
    }

    @Override
    public void onTransFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null means no transfer ever started, so there is nothing to dismiss.
                if(progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }
}
