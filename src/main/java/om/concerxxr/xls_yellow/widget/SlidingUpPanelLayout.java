/*
 * Adds nothing to the library class; it only forwards the inflation constructor, so the layout and
 * the tests can name this type.
 */
package om.concerxxr.xls_yellow.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's sliding panel; behaves as the library's panel, whose PanelState it inherits.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {
	
	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
