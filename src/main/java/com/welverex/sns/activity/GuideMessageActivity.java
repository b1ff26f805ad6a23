/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package com.welverex.sns.activity;

import android.app.Activity;

public class GuideMessageActivity extends Activity {
}
