package om.concerxxr.xls_yellow.app;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import om.concerxxr.xls_yellow.R;

public class SeatChooseFragment_ViewBinding implements Unbinder {
  private SeatChooseFragment target;

  private View view2131230883;

  private View view2131230926;

  private View view2131230925;

  public SeatChooseFragment_ViewBinding(final SeatChooseFragment target, View source) {
    this.target = target;

    View view;
    // Both labels are bound as fields and also open their pickers. One shared onViewClicked tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.performance_text, "field 'performanceText' and method 'onViewClicked'");
    target.performanceText = Utils.castView(view, R.id.performance_text, "field 'performanceText'", AppCompatTextView.class);
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seat_text, "field 'seatText' and method 'onViewClicked'");
    target.seatText = Utils.castView(view, R.id.seat_text, "field 'seatText'", AppCompatTextView.class);
    view2131230926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // seat_complete is only clicked, never read, so it has no field.
    view = Utils.findRequiredView(source, R.id.seat_complete, "method 'onViewClicked'");
    view2131230925 = view;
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
    // A second unbind throws. It runs from onDestroyView, and removing all three listeners stops
    // the old views from holding this binding and the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.performanceText = null;
    target.seatText = null;

    view2131230883.setOnClickListener(null);
    view2131230883 = null;
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
    view2131230925.setOnClickListener(null);
    view2131230925 = null;
  }
}
