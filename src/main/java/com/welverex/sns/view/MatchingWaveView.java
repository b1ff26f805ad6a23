package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The waves of the anchor's matching screen: the same waves as WaveView.
 */
public class MatchingWaveView extends WaveView {

    public MatchingWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
