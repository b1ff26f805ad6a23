/*
 * ButterKnife binding for AddPlayVideoActivity. The constructor finds the required video_player
 * view in source and stores it, cast to JCVideoPlayerStandard, in the target's field, and unbind
 * clears that field.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class AddPlayVideoActivity_ViewBinding implements Unbinder {
    private AddPlayVideoActivity target;

    @UiThread
    public AddPlayVideoActivity_ViewBinding(AddPlayVideoActivity target, View source) {
        this.target = target;

        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JCVideoPlayerStandard.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPlayVideoActivity target = this.target;
        // A second unbind finds no target and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoPlayer = null;
    }
}
