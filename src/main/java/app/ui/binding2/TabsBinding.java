/*
 * Binds a LinearLayout root with three tab texts, three RecyclerViews, a content frame and a
 * progress bar. bind resolves the three lists first, then the progress bar, the three tabs and the
 * frame, and throws a NullPointerException naming the first id it cannot find. The binding does
 * not link any tab to any list; pairing them is left to the code that uses these fields.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.TabTextView;
import at.upstream.linzmobil.R;

public final class TabsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final TabTextView firstTab;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TabTextView secondTab;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final RecyclerView thirdList;

  @NonNull
  public final TabTextView thirdTab;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Three RecyclerView and then three TabTextView parameters sit side by side, so swapping two
   * within a group compiles and wires the wrong view; the order follows bind's lookups.
   */
  public TabsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList, @NonNull RecyclerView thirdList,
      @NonNull ProgressBar progressBar, @NonNull TabTextView firstTab,
      @NonNull TabTextView secondTab, @NonNull TabTextView thirdTab,
      @NonNull FrameLayout tabContent) {
    this.rootView = rootView;
    this.firstList = firstList;
    this.firstTab = firstTab;
    this.secondList = secondList;
    this.secondTab = secondTab;
    this.tabContent = tabContent;
    this.thirdList = thirdList;
    this.thirdTab = thirdTab;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // Lists are checked before the tabs, so a layout missing both a list and a tab reports the
      // list.
      id = R.id.tabsFirstList;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.tabsSecondList;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.tabsThirdList;
      RecyclerView thirdList = ViewBindings.findChildViewById(rootView, id);
      if (thirdList == null) {
        break missingId;
      }

      id = R.id.tabsProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabsFirstTab;
      // TabTextView is cast at assignment; a plain TextView under this id throws
      // ClassCastException rather than the missing-view exception.
      TabTextView firstTab = ViewBindings.findChildViewById(rootView, id);
      if (firstTab == null) {
        break missingId;
      }

      id = R.id.tabsSecondTab;
      TabTextView secondTab = ViewBindings.findChildViewById(rootView, id);
      if (secondTab == null) {
        break missingId;
      }

      id = R.id.tabsThirdTab;
      TabTextView thirdTab = ViewBindings.findChildViewById(rootView, id);
      if (thirdTab == null) {
        break missingId;
      }

      id = R.id.tabsContent;
      FrameLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last; any other root class throws ClassCastException
      // after all eight lookups.
      return new TabsBinding((LinearLayout) rootView, firstList, secondList, thirdList,
          progressBar, firstTab, secondTab, thirdTab, tabContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
