/*
 * Static Android view helpers: display size and orientation queries, color darkening, pressable
 * backgrounds, manual placement of measured children, view id generation, accessibility ids and
 * hardware acceleration checks. An instance made with create holds a Context and converts units
 * against that context's display metrics. The layout helpers read getMeasuredWidth and
 * getMeasuredHeight, so they must run after the views were measured, and they skip views that are
 * GONE. Both pressable background helpers build a pressed/default StateListDrawable and, on
 * Lollipop and later, wrap it in a RippleDrawable whose colors come from darkenColor.
 */
package com.my.target;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    /**
     * Used only by the fallback in generateViewId below API 17; it starts at 1, which is the first
     * id handed out there.
     */
    @NonNull
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    @NonNull
    private final Context context;

    private ViewUtils(@NonNull final Context context) {
        this.context = context;
    }

    @NonNull
    public static ViewUtils create(@NonNull final Context context) {
        return new ViewUtils(context);
    }

    /**
     * Позволяет получить размер дисплея устройства.
     */
    @NonNull
    public static Point getDisplaySize(@NonNull Context context) {
        final Point point = new Point();

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // With no window manager the point stays at 0,0, so callers can get a zero size instead of
        // an exception.
        if (wm == null) {
            return point;
        }
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * Generates darker color for a given color by multiplying luminance (V component in HSV model).
     * @param color result will be generated based on this color
     * @return darker color
     */
    public static int darkenColor(int color) {
        // Only the value channel is scaled, to 70%, e.g. V 1.0 becomes 0.7, while hue and
        // saturation are kept.
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // See android.graphics.Color.HSVToColor(float[] hsv)
        hsv[2] *= 0.7f;

        // Color.HSVToColor without an alpha argument returns an opaque color, so any alpha in the
        // input color is lost.
        return Color.HSVToColor(hsv);
    }

    /**
     * Returns actual screen orientation (not a configuration value).
     * @param activity activity to get information about
     * @return one of SCREEN_ORIENTATION_xxx values that not dependent on default orientation
     * of the device.
     */
    public static int getScreenOrientation(@NonNull final Activity activity) {
        // Rotation alone cannot give the orientation, because rotation 0 is portrait on some
        // devices and landscape on others; it is combined with the configuration's orientation.
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        final int orientation = activity.getResources().getConfiguration().orientation;

        final int screenOrientation;

        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            // In portrait, rotations 90 and 180 count as reverse portrait, while 0 and 270 count
            // as normal portrait.
            if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            // In landscape, rotations 180 and 270 count as reverse landscape, while 0 and 90 count
            // as normal landscape.
            if(rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; // or ROTATION_90 too
            }
        } else {
            // Any other configuration value, such as undefined, falls back to portrait after
            // logging.
            AppLog.log("Unknown screen orientation. Defaulting to portrait.");
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        return screenOrientation;
    }

    /**
     * Places visible views left to right from startLeft, each centered vertically between top and
     * bottom. For example, with top 0 and bottom 100, a view 40 high goes at 30. Padding is added
     * only after views with a positive measured width, so zero-width views leave no gap.
     */
    public static void layoutViewsInRow(final int top, final int startLeft, final int bottom, final int padding, @NonNull final View...views) {
        int left = startLeft;
        final int maxHeight = bottom - top;
        for (View v : views) {
            if (v.getVisibility() == View.GONE) continue;

            ViewUtils.placeAtLeft(v, ((maxHeight - v.getMeasuredHeight()) / 2) + top, left);

            if (v.getMeasuredWidth() > 0) {
                left += v.getMeasuredWidth() + padding;
            }
        }
    }

    /**
     * Sets the view pressable background color,
     * uses {@link RippleDrawable} on Android &gt;= 5.
     * @param color normal background color
     * @param pressColor background color when pressing
     */
    public static void setPressableBackground(@NonNull final View v, int color, int pressColor) {
        ColorDrawable bgDef = new ColorDrawable(color);
        ColorDrawable bgPressed = new ColorDrawable(pressColor);
        StateListDrawable background = new StateListDrawable();
        // The pressed state is added before the wildcard because StateListDrawable uses the first
        // state that matches; in the reverse order the default drawable would always be shown.
        background.addState(new int[] {android.R.attr.state_pressed}, bgPressed);
        background.addState(StateSet.WILD_CARD, bgDef);

        // Use much more powerful RippleDrawable if possible
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The ripple colors are darker versions of the fill colors, and the state list stays
            // underneath as the ripple's content.
            int pressedColor = darkenColor(pressColor);

            int defaultColor = darkenColor(color);

            ColorStateList colorList = new ColorStateList(
                    new int[][] {
                            new int[] { android.R.attr.state_pressed },
                            StateSet.WILD_CARD
                    },
                    new int[] { pressedColor, defaultColor }
            );

            RippleDrawable rd = new RippleDrawable(colorList, background, null);

            v.setBackground(rd);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            v.setBackground(background);
        } else {
            // setBackground method has been renamed
            //noinspection deprecation
            v.setBackgroundDrawable(background);
        }
    }

    /**
     * Sets the view pressable rounded background without a border.
     */
    public static void setCornerRadiusBackground(@NonNull final View v, int defColor, int pressColor, int cornerRadiusPx) {
        // Passes border color 0, which the rounded helper treats as no border, so only fill and
        // corners are set.
        ViewUtils.setRoundedPressableBackground(v, defColor, pressColor, 0, 0, cornerRadiusPx);
    }

    /**
     * Lays out the view centered within the given bounds, if it is not gone.
     */
    public static void layoutCentered(@Nullable View v, int startLeft, int startTop, int endLeft, int endTop) {
        if (v != null && v.getVisibility() != View.GONE) {
            // Centering uses the leftover space halved; bounds 0..100 with a view 60 wide give
            // left 20. A view larger than the bounds starts before startLeft.
            int left = startLeft + ((endLeft - startLeft - v.getMeasuredWidth()) / 2);
            int top = startTop + ((endTop - startTop - v.getMeasuredHeight()) / 2);

            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    /**
     * Sets the view pressable RoundRect background with borders,
     * uses {@link RippleDrawable} on Android &gt;= 5.
     * @param fillColor normal background color
     * @param pressFillColor background color when pressing
     * @param borderColor border color, use 0 to omit it
     * @param borderWidth border width
     */
    public static void setRoundedPressableBackground(@NonNull final View v, int fillColor,
                                                     int pressFillColor, int borderColor, int borderWidth, int cornerRadiusPx) {
        // A gradient between two equal colors gives a solid fill that can take a corner radius.
        GradientDrawable grDef = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { fillColor, fillColor });
        grDef.setCornerRadius(cornerRadiusPx);

        GradientDrawable grPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { pressFillColor, pressFillColor });
        grPressed.setCornerRadius(cornerRadiusPx);

        // A border color of exactly 0 means no stroke, so fully transparent black cannot be used
        // as a border color.
        if (borderColor != 0) {
            grDef.setStroke(borderWidth, borderColor);
            grPressed.setStroke(borderWidth, borderColor);
        }

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, grPressed);
        background.addState(StateSet.WILD_CARD, grDef);

        // Use much more powerful RippleDrawable if possible
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int pressedColor = darkenColor(pressFillColor);

            int defaultColor = darkenColor(fillColor);

            ColorStateList colorList = new ColorStateList(
                    new int[][] {
                            new int[] { android.R.attr.state_pressed },
                            StateSet.WILD_CARD
                    },
                    new int[] { pressedColor, defaultColor }
            );

            RippleDrawable rd = new RippleDrawable(colorList, background, null);

            v.setBackground(rd);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(background);
        } else {
            // setBackground method has been renamed
            //noinspection deprecation
            v.setBackgroundDrawable(background);
        }
    }

    /**
     * Generates a view id that is unique to the current JVM.
     * @return Unique view id.
     */
    public static int generateViewId() {
        // Below API 17, a compare-and-set loop reads the counter, computes the next value, wraps
        // past 16777215 back to 1 and retries if another thread changed the counter in between. It
        // returns the value read before the increment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = viewIdCounter.get();
                int newValue = result + 1;
                if (newValue > 16777215) newValue = 1; // Roll over to 1, not 0.
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Checks whether the RecyclerView class is available on the classpath.
     * @return true - if RecyclerView API is available, otherwise false
     * */
    public static boolean isRecyclerViewAvailable() {
        try {
            // Both exceptions are caught because a missing class can surface either way; the
            // result is logged and reported as false.
            Class.forName(RecyclerView.class.getName());
        } catch (ClassNotFoundException | NoClassDefFoundError ex) {
            AppLog.log("RecyclerView doesn't exist, add RecyclerView dependency to show cards");
            return false;
        }
        return true;
    }

    /**
     * The same MeasureSpec mode is applied to both dimensions, e.g. EXACTLY makes the view take
     * exactly parentWidth by parentHeight. Null and GONE views are not measured.
     */
    public static void measureExactly(@Nullable View v, int parentWidth, int parentHeight, int spec) {
        if (v != null && v.getVisibility() != View.GONE) {
            v.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, spec), View.MeasureSpec.makeMeasureSpec(parentHeight, spec));
        }
    }

    /**
     * Set view Description and assign Id for accessibility.
     * For Android versions >= 4.3 view created with id from string.
     */
    public static void setDescriptionAndViewId(@NonNull final View ctaButton, @NonNull final String viewId) {
        // The same string serves as the content description and, where supported, as the
        // accessibility view id.
        ctaButton.setContentDescription(viewId);
        setAccessibilityViewId(ctaButton, viewId);
    }

    /**
     * Assign Id for accessibility.
     * Works like a {@link View#setId(int)}, but creates view with id from string.
     * Available since 4.3
     */
    public static void setAccessibilityViewId(@NonNull final View anchor, @NonNull final String viewId) {
        // Below API 18 nothing is attached, so the view gets no accessibility id from this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            anchor.setAccessibilityDelegate(new AccessibilityIdDelegate(viewId));
        }
    }

    /**
     * Walks up the parents and returns false as soon as any view in the chain is not hardware
     * accelerated or uses a software layer. At the root, it answers from the window's
     * hardware-acceleration flag when the starting view's context is an Activity with a window.
     * Otherwise it returns true.
     */
    public static boolean isViewAccelerated(@NonNull View view) {
        View current = view;
        while (true) {
            if (!(current.isHardwareAccelerated() && (current.getLayerType() & View.LAYER_TYPE_SOFTWARE) == 0)) return false;

            if (current.getParent() instanceof View) {
                current = (View)current.getParent();
            } else {
                Context activity = view.getContext();
                if (activity instanceof Activity) {
                    Window w = ((Activity)activity).getWindow();
                    if (w != null) {
                        return (w.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
                    }
                }
                // Fallback - not much to do here :(
                return true;
            }
        }
    }

    /**
     * Same walk as isViewAccelerated, but the Activity is passed in, and a missing window gives
     * false instead of true.
     */
    public static boolean isWindowAccelerated(@NonNull final Activity activity, @NonNull View view) {
        while (true) {
            if (!(view.isHardwareAccelerated() && (view.getLayerType() & View.LAYER_TYPE_SOFTWARE) == 0)) return false;

            if (view.getParent() instanceof View) {
                view = (View)view.getParent();
            } else {
                Window w = activity.getWindow();
                return w != null && (w.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
            }
        }
    }

    public static int max(int...any) {
        // Starting from 0 means the result is never negative: no arguments or all-negative ones
        // give 0, e.g. max(-3, -1) returns 0.
        int result = 0;
        for (int i : any) result = Math.max(i, result);
        return result;
    }

    /**
     * The view's bottom-right corner is placed at the given point, using its measured size.
     */
    public static void placeAtBottomRight(@NonNull View v, int bottom, int right) {
        if (v.getVisibility() == View.GONE) return;

        v.layout(right - v.getMeasuredWidth(), bottom - v.getMeasuredHeight(), right, bottom);
    }

    public static void placeAtRight(@NonNull View v, int top, int right) {
        if (v.getVisibility() == View.GONE) return;

        v.layout(right - v.getMeasuredWidth(), top, right, top + v.getMeasuredHeight());
    }

    public static void placeAtLeft(@Nullable View v, int top, int left) {
        if (v != null && v.getVisibility() != View.GONE) {
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    public static void placeAtBottom(@Nullable View v, int bottom, int left) {
        if (v != null && v.getVisibility() != View.GONE) {
            v.layout(left, bottom - v.getMeasuredHeight(), left + v.getMeasuredWidth(), bottom);
        }
    }

    public static int clamp(int min, int max, int value) {
        // A value equal to min returns min; the argument order is min, max, then the value.
        if (value <= min) return min;
        if (value > max) return max;
        return value;
    }

    public static int dpToPx(int dp, @NonNull Context context) {
        // The cast truncates, so at density 1.5 a value of 3 dp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public int intDipToPx(final int densityIndependentPixels) {
        return floatDipToPx((float) densityIndependentPixels);
    }

    public int spToPx(final int spValue) {
        // Scaled pixels follow the user's font scale as well as screen density; the result is
        // truncated like the dp conversions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public int pxToDp(final int px) {
        // Divides by density derived from densityDpi over 160 and rounds; at 480 dpi the density
        // is 3, so 100 px gives 33.
        return Math.round(px / (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public int floatDipToPx(final float densityIndependentPixels) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, densityIndependentPixels, context.getResources().getDisplayMetrics());
    }

    /**
     * Reports the given string as the node's view-id resource name. That call needs API 18, which
     * is why setAccessibilityViewId only attaches this delegate from that level up.
     */
    static class AccessibilityIdDelegate extends View.AccessibilityDelegate {

        @NonNull
        private final String viewIdName;

        AccessibilityIdDelegate(@NonNull final String viewIdName) {
            this.viewIdName = viewIdName;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setViewIdResourceName(viewIdName);
        }
    }
}
