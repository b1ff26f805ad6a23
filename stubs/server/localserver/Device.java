package localserver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device does for the app under Robolectric: launches the launcher activity, starts each
 * activity that the app asks for, reads the visible texts of the screen (dialogs included), taps
 * views and takes screenshots.
 */
public class Device {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names as the launcher, as a home screen does. */
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(app(), launcher.activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // frames run only as the clock moves on (waitFor moves it), so an endless animation
        // cannot keep the main looper busy for ever
        ShadowChoreographer.setPaused(true);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the main looper's clock goes on as the real one does, so delayed work comes due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Waits for the app to ask for an activity and starts it; null when it asks for none. */
    public static Activity next(long millis) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, millis);
        return started[0] == null ? null : start(started[0]);
    }

    /** The windows of the screen, the top one last: the activity, its showing dialogs, then its popup windows. */
    public static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view.getClass().getName().endsWith("PopupDecorView") && view.getContext() == activity) {
                roots.add(view);
            }
        }
        return roots;
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : windows(activity)) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible view, top window first, whose text is the given one; null when none. */
    public static View withText(Activity activity, String text) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows the text, as a user would. */
    public static void tap(Activity activity, String text) {
        View view = withText(activity, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" on " + texts(activity));
        }
        tap(view);
    }

    /**
     * Taps the view as a finger does: once it is scrolled into sight and has come to rest (a popup
     * slides in), a touch at the middle of what shows of it, handed to its window, which gives it to
     * whatever stands there; fails when nothing of the view shows.
     */
    public static void tap(View view) {
        press(view, 0);
    }

    /**
     * Presses the view as {@link #tap} does, held for the given time before the finger lifts (a long
     * press: over half a second).
     */
    public static void press(View view, long millis) {
        Rect shown = new Rect();
        Rect before = null;
        for (int frame = 0; frame < 100; frame++) {
            // each frame lays out and moves on what changed since the last one
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            draw(view.getRootView());
            // asked again each frame: what is laid out or loaded after the first can move the view away
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            boolean seen = view.isShown() && view.getGlobalVisibleRect(shown) && !shown.isEmpty();
            if (seen && shown.equals(before) && !settling(view)) {
                break;
            }
            before = seen ? new Rect(shown) : null;
        }
        if (before == null) {
            throw new AssertionError("no finger can find " + view + ": nothing of it shows");
        }
        endHiddenAnimations(view.getRootView());
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            if (action == MotionEvent.ACTION_UP && millis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
            }
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, shown.exactCenterX(), shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /**
     * A list that the view stands in still scrolls (a focused row slides into sight), or has new
     * rows to lay out in place of the ones shown: a touch now stops the scroll, or lands on a row
     * that goes, and taps nothing.
     */
    private static boolean settling(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof RecyclerView && (((RecyclerView) parent).getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                    || ((RecyclerView) parent).hasPendingAdapterUpdates())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the window, as a device does each frame (the test host draws none of its own): a scroll
     * under way, such as a pager's page sliding in, moves on.
     */
    private static void draw(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Ends the animation of each view that is already hidden, as a device's frames do within half a
     * second (the few that a tap draws come too soon): till its animation ends, a hidden view goes on
     * taking touches.
     */
    private static void endHiddenAnimations(View view) {
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() != null) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endHiddenAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws each window of the screen, one under the other, into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        List<View> roots = windows(activity);
        int width = 0;
        int height = 0;
        for (View root : roots) {
            width = Math.max(width, Math.max(root.getWidth(), 1));
            height += Math.max(root.getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            root.draw(canvas);
            canvas.translate(0, Math.max(root.getHeight(), 1));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
