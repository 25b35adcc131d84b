/*
 * Attaches SeatChooseFragment to its inflated layout. The performance and seat labels are stored
 * in the fragment's fields, and together with the complete button they send their clicks to
 * onViewClicked, which tells them apart by view id. The fragment creates this binding in
 * onCreateView and calls unbind from onDestroyView, which clears the fields and listeners so the
 * old view hierarchy is not held.
 */
package om.concerxxr.xls_yellow.app;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import om.concerxxr.xls_yellow.R;

public class SeatChooseFragment_ViewBinding implements Unbinder {
  private SeatChooseFragment target;

  private View performanceTextView;

  private View seatTextView;

  /**
   * The complete button is only a click source and has no fragment field, so this is the only
   * reference unbind has to it.
   */
  private View seatCompleteView;

  public SeatChooseFragment_ViewBinding(final SeatChooseFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks this id; the description string names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.performance_text, "field 'performanceText' and method 'onViewClicked'");
    // castView checks the view's type, so the same view serves both as the fragment field and as a
    // click source.
    target.performanceText = Utils.castView(view, R.id.performance_text, "field 'performanceText'", AppCompatTextView.class);
    performanceTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seat_text, "field 'seatText' and method 'onViewClicked'");
    target.seatText = Utils.castView(view, R.id.seat_text, "field 'seatText'", AppCompatTextView.class);
    seatTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seat_complete, "method 'onViewClicked'");
    seatCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.performanceText = null;
    target.seatText = null;

    // Each listener captured the fragment, so removing them stops the views from keeping it
    // reachable.
    performanceTextView.setOnClickListener(null);
    performanceTextView = null;
    seatTextView.setOnClickListener(null);
    seatTextView = null;
    seatCompleteView.setOnClickListener(null);
    seatCompleteView = null;
  }
}
