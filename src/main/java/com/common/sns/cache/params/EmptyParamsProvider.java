/*
 * Supplies no request parameters, whatever the path.
 */
package com.common.sns.cache.params;

import java.util.HashMap;
import java.util.Map;

public class EmptyParamsProvider implements ParamsProvider {

  @Override
  public Map<String, String> getParams(String urlPath) {
    // Returns a new map on each call, so entries a caller adds never carry into later calls.
    return new HashMap<>();
  }
}
