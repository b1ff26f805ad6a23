package com.common.sns.callback;

import com.common.sns.BaseApplication;

/**
 * A module that BaseApplication creates by name and hands itself to.
 */
public interface AppInit {
    void init(BaseApplication application);
}
