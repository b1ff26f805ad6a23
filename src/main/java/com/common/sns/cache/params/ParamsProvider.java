/*
 * Maps a URL path to string key-value parameters for a request.
 */
package com.common.sns.cache.params;

import java.util.Map;

public interface ParamsProvider {
  Map<String,String> getParams(String urlPath);
}
