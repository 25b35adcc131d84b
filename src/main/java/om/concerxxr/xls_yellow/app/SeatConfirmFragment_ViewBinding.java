/*
 * Connects SeatConfirmFragment to its layout. The information text view goes into the fragment's
 * field, and the try-again and complete buttons both call onViewClicked with the clicked view,
 * which branches on the view id. The fragment binds in onCreateView and unbinds in onDestroyView.
 * unbind clears the field and both listeners, and throws if called twice.
 */
package om.concerxxr.xls_yellow.app;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import om.concerxxr.xls_yellow.R;

public class SeatConfirmFragment_ViewBinding implements Unbinder {
  private SeatConfirmFragment target;

  private View confirmTryView;

  private View confirmCompleteView;

  public SeatConfirmFragment_ViewBinding(final SeatConfirmFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time if the layout lacks the id, instead of failing later on
    // a null field.
    target.information = Utils.findRequiredViewAsType(source, R.id.information, "field 'information'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_try, "method 'onViewClicked'");
    confirmTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the fragment's single handler can tell the two buttons apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_complete, "method 'onViewClicked'");
    confirmCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeatConfirmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.information = null;

    // Clearing the listeners drops their captured reference to the fragment.
    confirmTryView.setOnClickListener(null);
    confirmTryView = null;
    confirmCompleteView.setOnClickListener(null);
    confirmCompleteView = null;
  }
}
