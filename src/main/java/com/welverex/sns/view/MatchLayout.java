/*
 * Stacks two rows vertically: a centred row with one TextView per NearbyBean, rebuilt on setData
 * and on start(), and a tip line driven by the nextTip Runnable. The Runnable shows the next tip
 * and re-posts itself every TIP_INTERVAL only while running is true; stop() clears the flag and
 * removes any pending post. setTipsList and start both show a tip at once through nextTipNow,
 * which removes the pending post first, so two tip loops never run side by side.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.sns.bean.NearbyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The people around the match button: one entry per user of the list (a tap hands the user to
 * the listener), and under them the tips, one after another every three seconds while started.
 * The type is the region being matched (0 domestic, 1 foreign).
 */
public class MatchLayout extends LinearLayout {
    /**
     * Delay between tips, in milliseconds.
     */
    private static final long TIP_INTERVAL = 3000;
    private final LinearLayout people;
    private final TextView tips;
    private final List<String> tipsList = new ArrayList<>();
    private List<NearbyBean> data = new ArrayList<>();
    private OnViewClickListener listener;
    private int type;
    private int tipIndex;
    private boolean running;

    public interface OnViewClickListener {
        void onClick(NearbyBean bean);
    }

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            if (!tipsList.isEmpty()) {
                // The modulo picks the tip, then the index advances: with three tips, successive
                // runs show 0, 1, 2, 0, 1, ...
                tips.setText(tipsList.get(tipIndex++ % tipsList.size()));
            }
            // While stopped, a run shows one tip and posts nothing, so setTipsList alone does not
            // start the cycle.
            if (running) {
                postDelayed(this, TIP_INTERVAL);
            }
        }
    };

    public MatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        people = new LinearLayout(context);
        people.setGravity(Gravity.CENTER);
        addView(people, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tips = new TextView(context);
        tips.setGravity(Gravity.CENTER);
        addView(tips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setData(List<NearbyBean> list) {
        // Null becomes an empty list; any other list is kept as given, not copied.
        data = list == null ? new ArrayList<NearbyBean>() : list;
        showPeople();
    }

    public void setTipsList(List<String> list) {
        tipsList.clear();
        if (list != null) {
            tipsList.addAll(list);
        }
        // Starting over at 0 makes a new list open with its first tip.
        tipIndex = 0;
        nextTipNow();
    }

    public void start() {
        // The guard makes a repeated start() a no-op instead of rebuilding the people again.
        if (!running) {
            running = true;
            showPeople();
            nextTipNow();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(nextTip);
    }

    /** Takes the people off the screen until they are shown again. */
    public void reset() {
        people.removeAllViews();
        // data is kept, so the next setData or start() rebuilds the people from it.
        tipIndex = 0;
    }

    public void release() {
        stop();
        reset();
        data = new ArrayList<>();
    }

    private void nextTipNow() {
        // Removing the pending post first keeps a single loop; otherwise the old post and the new
        // run would each schedule the next tip.
        removeCallbacks(nextTip);
        nextTip.run();
    }

    private void showPeople() {
        people.removeAllViews();
        for (final NearbyBean bean : data) {
            TextView person = new TextView(getContext());
            person.setText(bean.getNickname());
            person.setPadding(12, 12, 12, 12);
            // Each entry captures its own bean, and listener is read at tap time, so a listener
            // set later still gets the taps.
            person.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(bean);
                }
            });
            people.addView(person);
        }
    }
}
