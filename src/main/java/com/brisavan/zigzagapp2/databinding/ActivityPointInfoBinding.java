/*
 * Binds the activity_point_info layout. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up twenty-two children by id in a fixed order and builds the binding only when
 * every one of them is present. The first absent id stops the search and is reported by name in a
 * NullPointerException. After construction the fields never change, and getRoot returns the
 * LinearLayout at the top of the tree.
 */
package com.brisavan.zigzagapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brisavan.zigzagapp2.R;

public final class ActivityPointInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout rather than Button, because bind assigns the lookup result to that
   * type; if the layout used another view class for this id, that assignment would throw
   * ClassCastException. btnAddSign and btnGallery follow the same rule.
   */
  @NonNull
  public final LinearLayout btnAddPhoto;

  @NonNull
  public final LinearLayout btnAddSign;

  @NonNull
  public final LinearLayout btnGallery;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnShowOnMap;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView imageAddSign;

  @NonNull
  public final ImageView imageGallery;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivPointMarker;

  @NonNull
  public final LinearLayout mainPointLayout;

  @NonNull
  public final LinearLayout photosLayout;

  /**
   * The binding supplies only the Spinner reference; its adapter and selection are left to the
   * caller.
   */
  @NonNull
  public final Spinner spPointStatus;

  /**
   * Typed as LinearLayout, like the other containers here, and just as required as every TextView
   * below.
   */
  @NonNull
  public final LinearLayout trContactPhone;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactPhone;

  @NonNull
  public final TextView tvContactPhoneTitle;

  @NonNull
  public final TextView tvPointAddress;

  @NonNull
  public final TextView tvPointComment;

  @NonNull
  public final TextView tvPointWeight;

  @NonNull
  public final TextView tvPointWorkTime;

  @NonNull
  public final TextView tvSum;

  /**
   * Private, so bind is the only way to build an instance, which means every field has passed its
   * null check. The parameter order matches the lookup order in bind.
   */
  private ActivityPointInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAddPhoto, @NonNull LinearLayout btnAddSign,
      @NonNull LinearLayout btnGallery, @NonNull Button btnSave, @NonNull Button btnShowOnMap,
      @NonNull EditText etComment, @NonNull ImageView imageAddSign, @NonNull ImageView imageGallery,
      @NonNull ImageView ivPhone, @NonNull ImageView ivPointMarker,
      @NonNull LinearLayout mainPointLayout, @NonNull LinearLayout photosLayout,
      @NonNull Spinner spPointStatus, @NonNull LinearLayout trContactPhone,
      @NonNull TextView tvContactName, @NonNull TextView tvContactPhone,
      @NonNull TextView tvContactPhoneTitle, @NonNull TextView tvPointAddress,
      @NonNull TextView tvPointComment, @NonNull TextView tvPointWeight,
      @NonNull TextView tvPointWorkTime, @NonNull TextView tvSum) {
    this.rootView = rootView;
    this.btnAddPhoto = btnAddPhoto;
    this.btnAddSign = btnAddSign;
    this.btnGallery = btnGallery;
    this.btnSave = btnSave;
    this.btnShowOnMap = btnShowOnMap;
    this.etComment = etComment;
    this.imageAddSign = imageAddSign;
    this.imageGallery = imageGallery;
    this.ivPhone = ivPhone;
    this.ivPointMarker = ivPointMarker;
    this.mainPointLayout = mainPointLayout;
    this.photosLayout = photosLayout;
    this.spPointStatus = spPointStatus;
    this.trContactPhone = trContactPhone;
    this.tvContactName = tvContactName;
    this.tvContactPhone = tvContactPhone;
    this.tvContactPhoneTitle = tvContactPhoneTitle;
    this.tvPointAddress = tvPointAddress;
    this.tvPointComment = tvPointComment;
    this.tvPointWeight = tvPointWeight;
    this.tvPointWorkTime = tvPointWorkTime;
    this.tvSum = tvSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout on every call, the one bind was given.
    return rootView;
  }

  @NonNull
  public static ActivityPointInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; the view is added below
    // only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_point_info, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching, so a break leaves id holding the view that was
    // absent. Example: if the first eleven lookups succeed but photosLayout is absent, id holds
    // R.id.photosLayout when control leaves the block, and the remaining ten ids are not checked.
    missingId: {
      id = R.id.btnAddPhoto;
      // findChildViewById searches the root's descendants, not the root itself; if the root is not
      // a ViewGroup, nothing is found and btnAddPhoto is the id reported.
      LinearLayout btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.btnAddSign;
      LinearLayout btnAddSign = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSign == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      LinearLayout btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnShowOnMap;
      Button btnShowOnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnShowOnMap == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.imageAddSign;
      ImageView imageAddSign = ViewBindings.findChildViewById(rootView, id);
      if (imageAddSign == null) {
        break missingId;
      }

      id = R.id.imageGallery;
      ImageView imageGallery = ViewBindings.findChildViewById(rootView, id);
      if (imageGallery == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivPointMarker;
      ImageView ivPointMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivPointMarker == null) {
        break missingId;
      }

      id = R.id.mainPointLayout;
      LinearLayout mainPointLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPointLayout == null) {
        break missingId;
      }

      // Required like every other view here: a layout without photosLayout fails at this point
      // whether or not the caller later uses it.
      id = R.id.photosLayout;
      LinearLayout photosLayout = ViewBindings.findChildViewById(rootView, id);
      if (photosLayout == null) {
        break missingId;
      }

      id = R.id.spPointStatus;
      Spinner spPointStatus = ViewBindings.findChildViewById(rootView, id);
      if (spPointStatus == null) {
        break missingId;
      }

      id = R.id.trContactPhone;
      LinearLayout trContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (trContactPhone == null) {
        break missingId;
      }

      id = R.id.tvContactName;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tvContactPhone;
      TextView tvContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhone == null) {
        break missingId;
      }

      id = R.id.tvContactPhoneTitle;
      TextView tvContactPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tvPointAddress;
      TextView tvPointAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPointAddress == null) {
        break missingId;
      }

      id = R.id.tvPointComment;
      TextView tvPointComment = ViewBindings.findChildViewById(rootView, id);
      if (tvPointComment == null) {
        break missingId;
      }

      id = R.id.tvPointWeight;
      TextView tvPointWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvPointWeight == null) {
        break missingId;
      }

      id = R.id.tvPointWorkTime;
      TextView tvPointWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPointWorkTime == null) {
        break missingId;
      }

      id = R.id.tvSum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the cast to LinearLayout throws
      // ClassCastException if the root is another type.
      return new ActivityPointInfoBinding((LinearLayout) rootView, btnAddPhoto, btnAddSign,
          btnGallery, btnSave, btnShowOnMap, etComment, imageAddSign, imageGallery, ivPhone,
          ivPointMarker, mainPointLayout, photosLayout, spPointStatus, trContactPhone,
          tvContactName, tvContactPhone, tvContactPhoneTitle, tvPointAddress, tvPointComment,
          tvPointWeight, tvPointWorkTime, tvSum);
    }
    // Converts the stored numeric id into its package:type/entry name so the message names the
    // view, for example ending in id/photosLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
