/*
 * Builds Store instances: one that is given an Android Context, or a NoOpStore that caches
 * nothing.
 */
package com.common.sns.cache.store;

import android.content.Context;

public class StoreFactory {

  public static Store createStore(Context context) {
    return new ContextStore(context);
  }

  public static Store createDefaultStore() {
    return new NoOpStore();
  }
}
