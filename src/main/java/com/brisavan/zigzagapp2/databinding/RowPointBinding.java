/*
 * Applies the same binding scheme to the row_point layout: a LinearLayout root with a status image
 * and three text views, and no buttons. The inflate overloads end in bind, and bind checks all
 * four ids before the private constructor runs, so every field of an instance is non-null.
 */
package com.brisavan.zigzagapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brisavan.zigzagapp2.R;

public final class RowPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPointStatus;

  @NonNull
  public final TextView tvPointAddress;

  @NonNull
  public final TextView tvPointName;

  @NonNull
  public final TextView tvPointWorkTime;

  private RowPointBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPointStatus,
      @NonNull TextView tvPointAddress, @NonNull TextView tvPointName,
      @NonNull TextView tvPointWorkTime) {
    this.rootView = rootView;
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
  public static RowPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go image, address, name, then work time; the first null breaks out with id still
    // holding the id just searched.
    missingId: {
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

      // rootView must be a LinearLayout, or this cast throws.
      return new RowPointBinding((LinearLayout) rootView, imgPointStatus, tvPointAddress,
          tvPointName, tvPointWorkTime);
    }
    // Turns the failing id into its resource name; for example, a missing tvPointName puts the
    // name of R.id.tvPointName after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
