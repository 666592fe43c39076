/*
 * Binds the activity_splash layout, resolving seven child views: a Button, two EditText inputs,
 * two ImageViews and two LinearLayouts. inflate creates the tree and attaches it only on request.
 * bind checks each id in turn and throws on the first one that is absent. On success it stores all
 * seven in final fields next to the root.
 */
package com.brisavan.zigzagapp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brisavan.zigzagapp2.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEnter;

  @NonNull
  public final EditText etLogin;

  @NonNull
  public final EditText etPassword;

  /**
   * Field names follow the XML ids with underscores removed and the next letter capitalized, as
   * bind shows: fullscreen_content becomes fullscreenContent, and iv_settings becomes ivSettings.
   */
  @NonNull
  public final ImageView fullscreenContent;

  @NonNull
  public final LinearLayout fullscreenContentControls;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final LinearLayout llSettings;

  /**
   * Private, so only bind constructs instances, after every lookup has returned a non-null view.
   */
  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull Button btnEnter,
      @NonNull EditText etLogin, @NonNull EditText etPassword, @NonNull ImageView fullscreenContent,
      @NonNull LinearLayout fullscreenContentControls, @NonNull ImageView ivSettings,
      @NonNull LinearLayout llSettings) {
    this.rootView = rootView;
    this.btnEnter = btnEnter;
    this.etLogin = etLogin;
    this.etPassword = etPassword;
    this.fullscreenContent = fullscreenContent;
    this.fullscreenContentControls = fullscreenContentControls;
    this.ivSettings = ivSettings;
    this.llSettings = llSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout parameters are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; attaching happens below
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The stored id always names the lookup in progress, so a break reports exactly that view. For
    // example, if btnEnter, etLogin and etPassword are found but fullscreen_content is not, the
    // exception names fullscreen_content, and iv_settings and ll_settings are never looked up.
    missingId: {
      id = R.id.btnEnter;
      Button btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.etLogin;
      EditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.fullscreen_content;
      // findChildViewById searches below the root only; a root that is not a ViewGroup makes the
      // first lookup, btnEnter, fail.
      ImageView fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivitySplashBinding((LinearLayout) rootView, btnEnter, etLogin, etPassword,
          fullscreenContent, fullscreenContentControls, ivSettings, llSettings);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
