/*
 * Inflates the activity_main layout and resolves six of its child views by id into public final
 * fields, so an activity can keep one object instead of looking views up itself. Both inflate
 * overloads pass the new tree to bind. bind checks each id in a fixed order and stops at the first
 * one it cannot find. getRoot then returns the RelativeLayout at the top of the tree.
 */
package com.brisavan.zigzagapp2.databinding;

import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brisavan.zigzagapp2.R;

import org.osmdroid.views.MapView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnGoToBase;

  @NonNull
  public final Button btnMyLocation;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MapView mapview;

  @NonNull
  public final ListView vPoints;

  /**
   * Private, so bind is the only way to build an instance and every field has already passed its
   * null check.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnGoToBase, @NonNull Button btnMyLocation,
      @NonNull DrawerLayout drawerLayout, @NonNull MapView mapview, @NonNull ListView vPoints) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGoToBase = btnGoToBase;
    this.btnMyLocation = btnMyLocation;
    this.drawerLayout = drawerLayout;
    this.mapview = mapview;
    this.vPoints = vPoints;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; attaching happens
    // separately below, which lets bind receive the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id pointing at exactly the
    // absent view. For example, if btnBack is found but btnGoToBase is not, the exception names
    // btnGoToBase and the last four ids are never checked.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGoToBase;
      Button btnGoToBase = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToBase == null) {
        break missingId;
      }

      id = R.id.btnMyLocation;
      Button btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.mapview;
      MapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.vPoints;
      ListView vPoints = ViewBindings.findChildViewById(rootView, id);
      if (vPoints == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a RelativeLayout, even when
      // all six children were found.
      return new ActivityMainBinding((RelativeLayout) rootView, btnBack, btnGoToBase, btnMyLocation,
          drawerLayout, mapview, vPoints);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/btnGoToBase.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
