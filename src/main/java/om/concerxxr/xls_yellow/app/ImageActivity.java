/*
 * Lists the file names found under the assets folder background in a grid and loads each one with
 * Glide from its asset URI. Picking one stores that full URI in the preferences and posts
 * WallpagerEvent so that subscribers can reload it.
 */
package om.concerxxr.xls_yellow.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;

import om.concerxxr.xls_yellow.R;
import om.concerxxr.xls_yellow.SharedPreferenceHelper;
import om.concerxxr.xls_yellow.event.WallpagerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the wallpapers bundled under assets/background; a tap saves the picked one and closes.
 */
public class ImageActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * This is the asset URI prefix Glide loads from; the saved value is this prefix followed by
	 * the file name.
	 */
	private static final String PATH = "file:///android_asset/background/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		String[] names;
		try {
			names = getAssets().list("background");
		} catch (IOException e) {
			// An unreadable folder gives an empty grid rather than a crash.
			names = new String[0];
		}
		GridView grid = findViewById(R.id.grid);
		grid.setAdapter(new ArrayAdapter<String>(this, 0, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views are reused; each cell is a fixed 480 pixels tall and cropped to
				// fill its width.
				ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 480));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Glide.with(ImageActivity.this).load(PATH + getItem(position)).into(image);
				return image;
			}
		});
		grid.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The value is saved before the event is posted, so a subscriber that reads "wallpager" on
		// the event gets the new choice.
		SharedPreferenceHelper.setStringValue(this, "wallpager", PATH + parent.getItemAtPosition(position));
		EventBus.getDefault().post(new WallpagerEvent());
		finish();
	}
}
