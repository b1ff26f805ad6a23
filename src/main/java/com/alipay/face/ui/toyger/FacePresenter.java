/*
 * The calls the face scan screen makes on its presenter: binding or attaching to the fragment and
 * activity, start and stop, activity results, releasing resources and back-press handling.
 */
package com.alipay.face.ui.toyger;

import android.app.Activity;
import android.content.Intent;

import com.alipay.face.api.IZimFragment;

/** What the face scan screen asks of its presenter. */
public interface FacePresenter {
    void bindFragment(IZimFragment fragment, Activity activity);

    void attachAndStart(IZimFragment fragment, Activity activity);

    void onStart();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void releaseResources();

    void armBackPress();

    void handleBackPress();

    boolean onBackPressed();
}
