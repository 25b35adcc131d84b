/*
 * Wires SeatActivity to its views. It looks up the title and background views, assigns them to the
 * activity's fields, and routes clicks on the back view to onViewClicked, which finishes the
 * activity. unbind reverses all of this and may run only once.
 */
package om.concerxxr.xls_yellow.app;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import om.concerxxr.xls_yellow.R;

public class SeatActivity_ViewBinding implements Unbinder {
  private SeatActivity target;

  private View backView;

  public SeatActivity_ViewBinding(SeatActivity target) {
    // With no source view given, the whole window's decor view is searched, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SeatActivity_ViewBinding(final SeatActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores a tap that follows another too closely, so a double tap does
    // not trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SeatActivity target = this.target;
    // A second unbind throws rather than silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.background = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
