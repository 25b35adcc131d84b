/*
 * Connects MainActivity's layout to its fields and click handler for ButterKnife. The constructor
 * looks up each view by id, stores it in the matching field of the activity, and routes clicks on
 * eight views to onViewClicked through debouncing listeners. It keeps its own references to those
 * clickable views so that unbind can detach their listeners and null every field. The constructor
 * must run, through ButterKnife.bind in onCreate, before the activity touches any view field.
 */
package om.concerxxr.xls_yellow.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import om.concerxxr.xls_yellow.R;
import om.concerxxr.xls_yellow.widget.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MainActivity target;

  /**
   * References kept only so unbind can remove the click listeners; the menu views have no field on
   * the activity.
   */
  private View seatView;
  private View electricView;
  private View mainButtonView;
  private View menuView;
  private View menuConnectionView;
  private View menuImageView;
  private View menuSeatView;
  private View menuHelpView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Looks up views from the activity's whole window via its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing from the layout, using this text to name the field
    // and method needing it.
    view = Utils.findRequiredView(source, R.id.seat, "field 'seat' and method 'onViewClicked'");
    // castView throws if the found view is not an AppCompatImageView.
    target.seat = Utils.castView(view, R.id.seat, "field 'seat'", AppCompatImageView.class);
    seatView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, then passes the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.electric, "field 'electric' and method 'onViewClicked'");
    target.electric = Utils.castView(view, R.id.electric, "field 'electric'", AppCompatImageView.class);
    electricView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one step, and no local reference is kept.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", AppCompatImageView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.main_button, "field 'mainButton' and method 'onViewClicked'");
    target.mainButton = Utils.castView(view, R.id.main_button, "field 'mainButton'", AppCompatImageView.class);
    mainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingUpPanelLayout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSeekBar, "field 'colorSeekBar'", ColorSeekBar.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.reactionGroup = Utils.findRequiredViewAsType(source, R.id.reactionGroup, "field 'reactionGroup'", RadioGroup.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", AppCompatTextView.class);
    target.reactionMode = Utils.findRequiredViewAsType(source, R.id.reactionMode, "field 'reactionMode'", AppCompatCheckedTextView.class);
    // These menu entries are bound for clicks only, so each is stored in a local field rather than
    // on the activity.
    view = Utils.findRequiredView(source, R.id.menu, "method 'onViewClicked'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_connection, "method 'onViewClicked'");
    menuConnectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_image, "method 'onViewClicked'");
    menuImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_seat, "method 'onViewClicked'");
    menuSeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_help, "method 'onViewClicked'");
    menuHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.seat = null;
    target.electric = null;
    target.background = null;
    target.drawer = null;
    target.mainButton = null;
    target.slidingUpPanelLayout = null;
    target.colorSeekBar = null;
    target.radioGroup = null;
    target.reactionGroup = null;
    target.statusText = null;
    target.reactionMode = null;

    // Each stored view has its click listener removed before the reference is dropped, so no
    // listener keeps the activity reachable.
    seatView.setOnClickListener(null);
    seatView = null;
    electricView.setOnClickListener(null);
    electricView = null;
    mainButtonView.setOnClickListener(null);
    mainButtonView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    menuConnectionView.setOnClickListener(null);
    menuConnectionView = null;
    menuImageView.setOnClickListener(null);
    menuImageView = null;
    menuSeatView.setOnClickListener(null);
    menuSeatView = null;
    menuHelpView.setOnClickListener(null);
    menuHelpView = null;
  }
}
