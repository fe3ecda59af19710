/*
 * Typed holder for the client info layout that both payment screens embed as clientInfoLayout. It
 * holds two TextViews, userName and otherDetails, three ImageViews and their two containers.
 * Instances come from inflating R.layout.client_info_layout or binding an existing root. Those
 * embedding bindings get one from slot 3 of their own mapBindings array instead, then forward
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindingsOn to it.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public abstract class ClientInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewLaunchPad;

  @NonNull
  public final ImageView imageViewSwitchIndividual;

  @NonNull
  public final LinearLayout linearClientInfo;

  @NonNull
  public final TextView otherDetails;

  @NonNull
  public final ImageView userIconImageView;

  /**
   * A FrameLayout container, separate from the userIconImageView it sits beside in the field list.
   */
  @NonNull
  public final FrameLayout userImageViewLayout;

  @NonNull
  public final TextView userName;

  /**
   * Seven views follow _localFieldCount in field order; the three ImageView parameters share a
   * type, so swapping them still compiles.
   */
  protected ClientInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewLaunchPad, ImageView imageViewSwitchIndividual,
      LinearLayout linearClientInfo, TextView otherDetails, ImageView userIconImageView,
      FrameLayout userImageViewLayout, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewLaunchPad = imageViewLaunchPad;
    this.imageViewSwitchIndividual = imageViewSwitchIndividual;
    this.linearClientInfo = linearClientInfo;
    this.otherDetails = otherDetails;
    this.userIconImageView = userIconImageView;
    this.userImageViewLayout = userImageViewLayout;
    this.userName = userName;
  }

  @NonNull
  public static ClientInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ClientInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching; the caller must add the root view somewhere.
    return (ClientInfoLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.client_info_layout, null, false, component);
  }

  @NonNull
  public static ClientInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true, root must not be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ClientInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attached, the tree becomes a child of root, but the binding still refers to the
    // inflated layout.
    return (ClientInfoLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.client_info_layout, root, attachToRoot, component);
  }

  public static ClientInfoLayoutBinding bind(@NonNull View view) {
    // Wraps an existing tree whose root came from client_info_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   */
  @Deprecated
  public static ClientInfoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding resolved for the client_info_layout id, so a view from another layout does
    // not produce this type.
    return (ClientInfoLayoutBinding) ViewDataBinding.bind(component, view, R.layout.client_info_layout);
  }
}
