// Stand-in for the ColorSeekBar library of com.rtugeek, which no registry serves: a SeekBar whose track
// shows the seeds' gradient and whose colour is interpolated between the seeds at the thumb.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Maps the thumb's progress (0 to 1000) to a colour blended linearly between neighbouring seeds,
 * and reports it to the listener only on user moves, with alpha position 0.
 */
public class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	
	private int[] seeds = {Color.BLACK, Color.WHITE};
	private OnColorChangeListener listener;
	
	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(1000);
		super.setOnSeekBarChangeListener(this);
	}
	
	public void setColorSeeds(int[] colors) {
		seeds = colors;
		setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
	}
	
	public int getColor() {
		float position = (float) getProgress() / getMax() * (seeds.length - 1);
		int i = Math.min((int) position, seeds.length - 2);
		float t = position - i;
		int from = seeds[i], to = seeds[i + 1];
		return Color.argb(mix(Color.alpha(from), Color.alpha(to), t), mix(Color.red(from), Color.red(to), t),
				mix(Color.green(from), Color.green(to), t), mix(Color.blue(from), Color.blue(to), t));
	}
	
	private static int mix(int from, int to, float t) {
		return Math.round(from + (to - from) * t);
	}
	
	public void setOnColorChangeListener(OnColorChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && listener != null) {
			listener.onColorChangeListener(progress, 0, getColor());
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	public interface OnColorChangeListener {
		void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
	}
}
