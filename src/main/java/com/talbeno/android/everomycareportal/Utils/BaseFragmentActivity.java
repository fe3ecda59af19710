package com.talbeno.android.everomycareportal.Utils;

/**
 * Base of the screens that the code names FragmentActivities: the same inactivity logout alarm and
 * switch-individual handling as BaseAppCompatActivity, whose AppCompatActivity is a FragmentActivity.
 */
public abstract class BaseFragmentActivity extends BaseAppCompatActivity {
}
