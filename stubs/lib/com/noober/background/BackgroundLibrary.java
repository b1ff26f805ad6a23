/*
 * Only four bl_ attributes are read here: solid color, one corner radius for all corners, stroke
 * color and stroke width; the library also handles others, such as gradients, per-corner radii and
 * pressed or checked state colors, and these are silently ignored.
 */
package com.noober.background;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Replacement for com.noober.background.BackgroundLibrary (not served): installs a layout
 * inflater factory on the activity that builds each view as AppCompat would and gives views with
 * bl_solid_color, bl_corners_radius, bl_stroke_color or bl_stroke_width attributes a matching
 * rounded background. Must be called before super.onCreate.
 */
public final class BackgroundLibrary {

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private BackgroundLibrary() {
    }

    public static LayoutInflater inject(Context context) {
        LayoutInflater inflater = context instanceof Activity
                ? ((Activity) context).getLayoutInflater() : LayoutInflater.from(context);
        if (inflater.getFactory2() == null) {
            inflater.setFactory2(new BackgroundFactory(context, inflater));
        }
        return inflater;
    }

    private static class BackgroundFactory implements LayoutInflater.Factory2 {
        private final Context host;
        private final LayoutInflater inflater;

        BackgroundFactory(Context host, LayoutInflater inflater) {
            this.host = host;
            this.inflater = inflater;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            if (!hasBackgroundAttrs(attrs)) {
                return createWithAppCompat(parent, name, context, attrs);
            }
            View view = createWithAppCompat(parent, name, context, attrs);
            if (view == null) {
                view = createPlain(name, context, attrs);
            }
            if (view != null) {
                view.setBackground(buildBackground(context, attrs));
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        private View createWithAppCompat(View parent, String name, Context context, AttributeSet attrs) {
            if (host instanceof AppCompatActivity) {
                return ((AppCompatActivity) host).getDelegate().createView(parent, name, context, attrs);
            }
            return null;
        }

        private View createPlain(String name, Context context, AttributeSet attrs) {
            try {
                LayoutInflater local = inflater.cloneInContext(context);
                if (name.indexOf('.') >= 0) {
                    return local.createView(name, null, attrs);
                }
                String prefix = "View".equals(name) || "ViewStub".equals(name) ? "android.view." : "android.widget.";
                return local.createView(name, prefix, attrs);
            } catch (ClassNotFoundException | InflateException e) {
                return null;
            }
        }
    }

    private static boolean hasBackgroundAttrs(AttributeSet attrs) {
        return attrs.getAttributeValue(NS, "bl_solid_color") != null
                || attrs.getAttributeValue(NS, "bl_corners_radius") != null
                || attrs.getAttributeValue(NS, "bl_stroke_color") != null
                || attrs.getAttributeValue(NS, "bl_stroke_width") != null;
    }

    private static GradientDrawable buildBackground(Context context, AttributeSet attrs) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        Integer solid = color(context, attrs, "bl_solid_color");
        if (solid != null) {
            drawable.setColor(solid);
        }
        float radius = dimension(context, attrs.getAttributeValue(NS, "bl_corners_radius"));
        if (radius > 0) {
            drawable.setCornerRadius(radius);
        }
        Integer stroke = color(context, attrs, "bl_stroke_color");
        float strokeWidth = dimension(context, attrs.getAttributeValue(NS, "bl_stroke_width"));
        if (stroke != null && strokeWidth > 0) {
            drawable.setStroke((int) strokeWidth, stroke);
        }
        return drawable;
    }

    private static Integer color(Context context, AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(NS, name, 0);
        if (resId != 0) {
            return context.getResources().getColor(resId);
        }
        String value = attrs.getAttributeValue(NS, name);
        if (value == null) {
            return null;
        }
        try {
            return android.graphics.Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Reads a value such as "10dp", "10.0dip", "4px" or "12sp" into pixels. */
    private static float dimension(Context context, String value) {
        if (value == null) {
            return 0f;
        }
        int unit = TypedValue.COMPLEX_UNIT_PX;
        String number = value;
        String[][] units = {{"dip", "1"}, {"dp", "1"}, {"sp", "2"}, {"px", "0"}};
        for (String[] u : units) {
            if (value.endsWith(u[0])) {
                number = value.substring(0, value.length() - u[0].length());
                unit = Integer.parseInt(u[1]);
                break;
            }
        }
        try {
            return TypedValue.applyDimension(unit, Float.parseFloat(number),
                    context.getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
