package com.welverex.sns.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.CircleWaveView;

/**
 * Screen for the user's greeting voices. It has the same five views as the picture screen
 * (AddSayHiPicActivity), and a popup for recording a greeting (PopupOfVoice).
 */
public class AddSayHiVoiceActivity extends BaseActivity {
    @BindView(R.id.rlly_edit)
    RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.iv_fabu)
    TextView tv_fabu;

    @Override
    public int getLayoutId() {
        // The voice screen uses the ids and view types of the picture screen's layout.
        return R.layout.activity_add_say_hi_pic;
    }

    /**
     * Holds the views of the voice recording popup, bound by ButterKnife.
     */
    class PopupOfVoice {
        @BindView(R.id.et_hint)
        EditText editText;
        @BindView(R.id.tv_send)
        Button tv_send;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_record)
        TextView tv_record;
        @BindView(R.id.iv_record_waiting)
        ImageView iv_record_waiting;
        @BindView(R.id.iv_record_wave)
        CircleWaveView iv_record_wave;
        @BindView(R.id.iv_del)
        ImageView iv_del;
        @BindView(R.id.iv_record)
        ImageView iv_record;

        public PopupOfVoice(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
