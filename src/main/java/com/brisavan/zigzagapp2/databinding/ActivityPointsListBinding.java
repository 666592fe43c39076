/*
 * Binds the activity_points_list layout, whose single required child is the ListView with id
 * list_view_points. inflate builds the tree and bind resolves that view or throws.
 */
package com.brisavan.zigzagapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brisavan.zigzagapp2.R;

public final class ActivityPointsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewPoints;

  private ActivityPointsListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewPoints) {
    this.rootView = rootView;
    this.listViewPoints = listViewPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; the view is attached
    // below only if requested, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_points_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointsListBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a failure always reports list_view_points. If the passed view is not a
    // ViewGroup, the search finds nothing and that id is reported too.
    missingId: {
      id = R.id.list_view_points;
      ListView listViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (listViewPoints == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityPointsListBinding((LinearLayout) rootView, listViewPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
