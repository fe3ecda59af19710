/*
 * Empty class whose only role is to carry the BindingBuildInfo annotation.
 */
package com.talbeno.android.everomycareportal;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
