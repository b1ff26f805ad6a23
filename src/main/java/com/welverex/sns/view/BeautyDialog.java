/*
 * A bottom-anchored, full-width sheet of three sliders whose positions are read from and written
 * to AppConfig as integer levels. onCreate binds the sliders and attaches the shared listener. It
 * then loads each level with a default of 5 and moves the slider to it. The listener writes every
 * progress change back under the matching key, and the close view dismisses the sheet.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.util.AppConfig;
import com.welverex.sns.R;

public class BeautyDialog extends Dialog {

    @BindView(R.id.beauty_seek_sb)
    SeekBar sbBeauty;
    @BindView(R.id.white_skin_sb)
    SeekBar sbWhiteSkin;
    @BindView(R.id.red_skin_sb)
    SeekBar sbRedSkin;


    private int beautyLevel;

    private int whiteLevel;

    private int ruddyLevel;

    // Each slider's level is kept in AppConfig under the key that onCreate reads it from.
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // The slider is matched by reference against the bound fields, so binding must happen
        // before any change arrives. fromUser is ignored, so programmatic setProgress calls also
        // store their value.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbBeauty) {
                AppConfig.getInstance().put("beautyLevel", progress);
            } else if (seekBar == sbWhiteSkin) {
                AppConfig.getInstance().put("whiteLevel", progress);
            } else if (seekBar == sbRedSkin) {
                AppConfig.getInstance().put("ruddyLevel", progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_dialog);
        ButterKnife.bind(this);
        // Listeners are attached before setProgress, so any loaded level that differs from the
        // slider's current position passes through onProgressChanged and is written back. A stored
        // level above the slider's max is clamped by setProgress, and the clamped value is what
        // gets saved.
        sbBeauty.setOnSeekBarChangeListener(seekBarChangeListener);
        sbWhiteSkin.setOnSeekBarChangeListener(seekBarChangeListener);
        sbRedSkin.setOnSeekBarChangeListener(seekBarChangeListener);
        beautyLevel = AppConfig.getInstance().getInt("beautyLevel", 5);
        whiteLevel = AppConfig.getInstance().getInt("whiteLevel", 5);
        ruddyLevel = AppConfig.getInstance().getInt("ruddyLevel", 5);
        sbBeauty.setProgress(beautyLevel);
        sbWhiteSkin.setProgress(whiteLevel);
        sbRedSkin.setProgress(ruddyLevel);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams param = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the sheet undimmed.
        param.dimAmount = 0;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
    }

    @OnClick(R.id.close_view)
    public void close() {
        this.dismiss();
    }

    /**
     * Layout and binding wait until onCreate, which Dialog runs on the first show rather than
     * here.
     */
    protected BeautyDialog(Context context) {
        super(context);
    }

}
