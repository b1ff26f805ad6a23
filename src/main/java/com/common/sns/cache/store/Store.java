/*
 * Reads and writes cache entries keyed by a request id.
 */
package com.common.sns.cache.store;

import com.common.sns.cache.CacheEntry;

public interface Store {

  CacheEntry getEntry(String requestId);

  void putEntry(String requestId, CacheEntry entry);
}
