/*
 * Only inflates activity_help; the screen has no code of its own, so its text and pictures change
 * in that layout alone.
 */
package om.concerxxr.xls_yellow.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import om.concerxxr.xls_yellow.R;

/**
 * How to connect a light, pick modes and colours, and choose a seat.
 */
public class HelpActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
