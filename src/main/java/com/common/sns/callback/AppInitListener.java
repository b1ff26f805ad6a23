package com.common.sns.callback;

/**
 * The name the modules implement; BaseApplication looks for AppInit.
 */
public interface AppInitListener extends AppInit {
}
