/*
 * Stand-in for appcompat's ActionBarActivity (android.support.v7.app), which no registry serves.
 * ShowHtmlActivity, its only user, calls plain Activity methods only, so this is a FragmentActivity.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Lacks appcompat's getSupportActionBar().
 */
public class ActionBarActivity extends FragmentActivity {
}
