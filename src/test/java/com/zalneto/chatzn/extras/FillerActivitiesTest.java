/*
 * Launches each of the seven activities with Robolectric and checks that its bs_title view shows
 * the title at the same index. The two arrays are read in parallel, so their order must match.
 */
package com.zalneto.chatzn.extras;

import android.app.Activity;
import android.widget.TextView;

import com.zalneto.chatzn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FillerActivitiesTest {

    @Test
    public void eachFillerActivityShowsItsLayout() {
        Class<?>[] screens = {Bs1Activity.class, Bs2Activity.class, Bs3Activity.class, Bs4Activity.class,
                Bs5Activity.class, HelloActivity.class, SecondActivity.class};
        String[] titles = {"Page 1", "Page 2", "Page 3", "Page 4", "Page 5", "Page 6", "Page 7"};
        for (int i = 0; i < screens.length; i++) {
            // The array holds Class<?>, so the cast to Class<Activity> is unchecked.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.setupActivity((Class<Activity>) screens[i]);
            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.bs_title)).getText().toString());
        }
    }
}
