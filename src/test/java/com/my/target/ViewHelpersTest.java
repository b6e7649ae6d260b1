/*
 * Checks helpers that depend on the screen: which DimenTable set is chosen for a screen size, and
 * the ViewUtils conversions, row and centred layout, clamping and orientation. Qualifiers are set
 * on Robolectric's runtime before each lookup, so the results follow the fake screen.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dimenTablePicksTheSmallMediumOrLargeTableByTheScreensSmallerSide() {
        // The smaller sides of these screens are 360, 600 and 720 dp, and each one lands in a
        // different table.
        String[] screens = {"w360dp-h640dp", "w1000dp-h600dp", "w720dp-h1280dp"};
        int[] titleSizes = {22, 36, 40};
        for (int i = 0; i < screens.length; i++) {
            RuntimeEnvironment.setQualifiers(screens[i]);
            assertEquals(screens[i], titleSizes[i], DimenTable.create(context).getDimen(DimenTable.KEY_18));
        }
    }

    @Test
    public void viewUtilsConvertsByDensityLaysViewsOutInARowAndCenteredAndTakesAnUnknownOrientationAsPortrait() {
        RuntimeEnvironment.setQualifiers("hdpi");
        ViewUtils utils = ViewUtils.create(context);
        assertEquals(1, ViewUtils.dpToPx(1, context));
        // At hdpi one dp is 1.5 px: 10 dp gives 15, 2.5 dp gives 3.75 reported as 3, and 100 px is
        // 66.7 dp reported as 67.
        assertEquals(15, utils.intDipToPx(10));
        assertEquals(3, utils.floatDipToPx(2.5f));
        assertEquals(15, utils.spToPx(10));
        assertEquals(67, utils.pxToDp(100));

        View first = sized(20, 20);
        View gone = sized(30, 30);
        gone.setVisibility(View.GONE);
        View last = sized(10, 40);
        // The row runs from x 0 with 5 px gaps, and each view is centred between y 10 and 50. So
        // first spans 0 to 20 at top 20, gone is skipped, and last starts at 20 + 5 = 25 with top
        // 10.
        ViewUtils.layoutViewsInRow(10, 0, 50, 5, first, gone, last);
        assertEquals(List.of(0, 20, 25, 10), List.of(first.getLeft(), first.getTop(), last.getLeft(), last.getTop()));
        ViewUtils.layoutCentered(first, 0, 0, 100, 100);
        assertEquals(List.of(40, 40, 60, 60), List.of(first.getLeft(), first.getTop(), first.getRight(), first.getBottom()));
        // clamp keeps its last argument between the first two: 1 rises to 5, 11 falls to 10, and 7
        // stays as it is.
        assertEquals(List.of(5, 10, 7), List.of(ViewUtils.clamp(5, 10, 1), ViewUtils.clamp(5, 10, 11), ViewUtils.clamp(5, 10, 7)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getResources().getConfiguration().orientation = Configuration.ORIENTATION_UNDEFINED;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ViewUtils.getScreenOrientation(activity));
    }

    private View sized(int width, int height) {
        View view = new View(context);
        ViewUtils.measureExactly(view, width, height, View.MeasureSpec.EXACTLY);
        return view;
    }
}
