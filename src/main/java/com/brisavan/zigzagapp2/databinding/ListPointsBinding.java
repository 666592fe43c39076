/*
 * Gives typed access to the views of the list_points layout: a LinearLayout root holding two
 * buttons, an image and three text views. Either inflate overload ends in bind, and callers may
 * also pass an already inflated view to bind directly. bind finds every child before the object is
 * built, so each instance has all six fields set, and they never change afterwards.
 */
package com.brisavan.zigzagapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brisavan.zigzagapp2.R;

public final class ListPointsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnInProgress;

  @NonNull
  public final ImageView imgPointStatus;

  @NonNull
  public final TextView tvPointAddress;

  @NonNull
  public final TextView tvPointName;

  @NonNull
  public final TextView tvPointWorkTime;

  /**
   * Private, so bind is the only way to get an instance, and bind has already null-checked each
   * view.
   */
  private ListPointsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnInProgress, @NonNull ImageView imgPointStatus,
      @NonNull TextView tvPointAddress, @NonNull TextView tvPointName,
      @NonNull TextView tvPointWorkTime) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnInProgress = btnInProgress;
    this.imgPointStatus = imgPointStatus;
    this.tvPointAddress = tvPointAddress;
    this.tvPointName = tvPointName;
    this.tvPointWorkTime = tvPointWorkTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it, and attaching is done
    // by hand below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPointsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before searching, so the first null breaks out with id holding
    // that view's id. Lookups run in field order and stop at the first gap.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnInProgress;
      Button btnInProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnInProgress == null) {
        break missingId;
      }

      id = R.id.imgPointStatus;
      ImageView imgPointStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgPointStatus == null) {
        break missingId;
      }

      id = R.id.tvPointAddress;
      TextView tvPointAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPointAddress == null) {
        break missingId;
      }

      id = R.id.tvPointName;
      TextView tvPointName = ViewBindings.findChildViewById(rootView, id);
      if (tvPointName == null) {
        break missingId;
      }

      id = R.id.tvPointWorkTime;
      TextView tvPointWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPointWorkTime == null) {
        break missingId;
      }

      // The cast needs the passed view to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new ListPointsBinding((LinearLayout) rootView, btnCancel, btnInProgress, imgPointStatus,
          tvPointAddress, tvPointName, tvPointWorkTime);
    }
    // For example, if only btnInProgress is absent, id is R.id.btnInProgress and the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
