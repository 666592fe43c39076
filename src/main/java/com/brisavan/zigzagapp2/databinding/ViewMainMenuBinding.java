/*
 * Binds the view_main_menu layout, whose only bound view is its root. bind looks up no children
 * and simply wraps the given view, so getRoot and vTemp return the same LinearLayout.
 */
package com.brisavan.zigzagapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brisavan.zigzagapp2.R;

public final class ViewMainMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout vTemp;

  private ViewMainMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout vTemp) {
    this.rootView = rootView;
    this.vTemp = vTemp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainMenuBinding bind(@NonNull View rootView) {
    // With no child id to report, a null root fails with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // vTemp is the root itself cast to LinearLayout; a root of any other type throws
    // ClassCastException.
    LinearLayout vTemp = (LinearLayout) rootView;

    return new ViewMainMenuBinding((LinearLayout) rootView, vTemp);
  }
}
