/*
 * Keeps a static BaseApplication reference, set through the AppInitListener init callback, and
 * exposes it as the app Context. getAppContext throws until init has run. getAppliaction returns
 * the field as it is, which can be null.
 */
package com.welverex.majiabao;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.common.sns.BaseApplication;
import com.common.sns.callback.AppInitListener;

public class MjApplication extends MultiDexApplication implements AppInitListener {

  private static BaseApplication myApplication;

  public static Context getAppContext() {
    if (null == myApplication) {
      throw new RuntimeException("Please AndroidManifest.XML configuration MyApplication");
    }
    return myApplication;
  }

  @Override
  public void init(BaseApplication application) {
    myApplication = application;
  }

  public Application getAppliaction() {
    return myApplication;
  }

}
