/*
 * A Store that keeps nothing: getEntry always returns null, so every lookup misses.
 */
package com.common.sns.cache.store;

import com.common.sns.cache.CacheEntry;

public class NoOpStore implements Store {

  @Override
  public CacheEntry getEntry(String requestId) {
    return null;
  }

  @Override
  public void putEntry(String requestId, CacheEntry entry) {

  }
}
