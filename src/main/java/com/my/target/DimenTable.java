/*
 * Builds a lookup of integer layout values chosen by screen size. The constructor reads the
 * display metrics, takes the smaller side in dp and fills the SparseIntArray from one of three
 * tables: small, medium or large. Callers pass a KEY_ constant to getDimen. Entries passed through
 * ViewUtils.intDipToPx are pixel sizes for this context's density, while the others are stored as
 * literal numbers and are not scaled. The table is filled only in the constructor and only read
 * afterwards.
 */
package com.my.target;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class DimenTable {
    /**
     * Keys are numbered by declaration order through nextKey, so KEY_00 is 0 and KEY_60 is 60.
     * Inserting a constant between two others renumbers every key after it, which does no harm as
     * long as callers use the constants rather than stored numbers.
     */
    public final static int KEY_00 = nextKey();
    public final static int KEY_01 = nextKey();
    public final static int KEY_02 = nextKey();
    public final static int KEY_03 = nextKey();
    public final static int KEY_04 = nextKey();
    public final static int KEY_05 = nextKey();
    public final static int KEY_06 = nextKey();
    public final static int KEY_07 = nextKey();
    public final static int KEY_08 = nextKey();
    public final static int KEY_09 = nextKey();
    public final static int KEY_10 = nextKey();
    public final static int KEY_11 = nextKey();
    public final static int KEY_12 = nextKey();
    public final static int KEY_13 = nextKey();
    public final static int KEY_14 = nextKey();
    public final static int KEY_15 = nextKey();
    public final static int KEY_16 = nextKey();
    public final static int KEY_17 = nextKey();
    public final static int KEY_18 = nextKey();
    public final static int KEY_19 = nextKey();
    public final static int KEY_20 = nextKey();
    public final static int KEY_21 = nextKey();
    public final static int KEY_22 = nextKey();
    public final static int KEY_23 = nextKey();
    public final static int KEY_24 = nextKey();
    public final static int KEY_25 = nextKey();
    public final static int KEY_26 = nextKey();
    public final static int KEY_27 = nextKey();
    public final static int KEY_28 = nextKey();
    public final static int KEY_29 = nextKey();
    public final static int KEY_30 = nextKey();
    public final static int KEY_31 = nextKey();
    public final static int KEY_32 = nextKey();
    public final static int KEY_33 = nextKey();
    public final static int KEY_34 = nextKey();
    public final static int KEY_35 = nextKey();
    public final static int KEY_36 = nextKey();
    public final static int KEY_37 = nextKey();
    public final static int KEY_38 = nextKey();
    public final static int KEY_39 = nextKey();
    public final static int KEY_40 = nextKey();
    public final static int KEY_41 = nextKey();
    public final static int KEY_42 = nextKey();
    public final static int KEY_43 = nextKey();
    public final static int KEY_44 = nextKey();
    public final static int KEY_45 = nextKey();
    public final static int KEY_46 = nextKey();
    public final static int KEY_47 = nextKey();
    public final static int KEY_48 = nextKey();
    public final static int KEY_49 = nextKey();
    public final static int KEY_50 = nextKey();
    public final static int KEY_51 = nextKey();
    public final static int KEY_52 = nextKey();
    public final static int KEY_53 = nextKey();
    public final static int KEY_54 = nextKey();
    public final static int KEY_55 = nextKey();
    public final static int KEY_56 = nextKey();
    public final static int KEY_57 = nextKey();
    public final static int KEY_58 = nextKey();
    public final static int KEY_59 = nextKey();
    public final static int KEY_60 = nextKey();

    /**
     * Static fields initialize in textual order, so the KEY_ initializers above run while
     * keyCounter still holds its default 0 and leave it at 61. This initializer then sets it back
     * to 0. Only those initializers call nextKey.
     */
    private static int keyCounter = 0;
    /**
     * Filled once by the constructor through one of the three populate methods.
     */
    @NonNull
    private final SparseIntArray dimens;

    private DimenTable(@NonNull Context context) {
        dimens = new SparseIntArray();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Created before the branch because every populate method needs it for dp-to-pixel
        // conversion.
        ViewUtils viewUtils = ViewUtils.create(context);
        // Without a WindowManager there are no metrics to read, so the small table is the
        // fallback.
        if (windowManager == null) {
            populateSmallTable(viewUtils);
            return;
        }

        Display display = windowManager.getDefaultDisplay();
        // From API 17 getRealMetrics gives the full display size including system decorations.
        // Older versions only have getMetrics, which can report a smaller area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            display.getRealMetrics(displayMetrics);
        else
            display.getMetrics(displayMetrics);

        // Pixels divided by density give dp: a 1080 x 1920 display at density 3.0 is 360 x 640 dp.
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        float heightDp = displayMetrics.heightPixels / displayMetrics.density;

        // The table is chosen by the smaller screen side in dp
        float minSide = Math.min(widthDp, heightDp);


        // Using the smaller side makes the choice the same in portrait and landscape. In the
        // example, 360 dp is below 600 and gets the small table. A 1200 x 1920 display at density
        // 2.0 is 600 x 960 dp and gets the medium table. A 1600 x 2560 display at density 2.0 is
        // 800 x 1280 dp and gets the large table, since 800 >= 720.
        if (minSide >= 720)
            populateLargeTable(viewUtils);
        else if (minSide >= 600)
            populateMediumTable(viewUtils);
        else
            populateSmallTable(viewUtils);
    }

    /**
     * Each call builds a new table from the display as it is at that moment; nothing is cached
     * here.
     */
    public static DimenTable create(@NonNull Context context) {
        return new DimenTable(context);
    }

    /**
     * Runs only during static initialization, returning 0, 1, 2 and so on in field order.
     */
    private static int nextKey() {
        return keyCounter++;
    }

    /**
     * SparseIntArray.get returns 0 for a missing key. Every populate method writes all keys from
     * KEY_00 to KEY_60, so a 0 for a missing key can only come from a number outside that range.
     */
    public int getDimen(int key) {
        return dimens.get(key);
    }

    /**
     * Used when the smaller side is at least 600 and below 720 dp. Compared with the large table
     * it has smaller values for keys such as KEY_10 (6 vs 12 dp), KEY_36 (96 vs 128 dp) and KEY_59
     * (200 vs 300 dp), and for the literals KEY_42 (24 vs 36) and KEY_58 (22 vs 30). Most other
     * entries match the large table.
     */
    private void populateMediumTable(@NonNull ViewUtils viewUtils) {
        dimens.put(KEY_00, viewUtils.intDipToPx(200));
        dimens.put(KEY_01, viewUtils.intDipToPx(1));
        dimens.put(KEY_02, viewUtils.intDipToPx(4));
        // Entries written without intDipToPx, like this one, are kept as the literal number and do
        // not change with density. Keep that split when editing, since callers read both kinds
        // through the same getDimen.
        dimens.put(KEY_03, 1);
        dimens.put(KEY_04, 24);
        dimens.put(KEY_05, viewUtils.intDipToPx(32));
        dimens.put(KEY_06, viewUtils.intDipToPx(6));
        dimens.put(KEY_07, viewUtils.intDipToPx(2));
        dimens.put(KEY_08, viewUtils.intDipToPx(72));
        dimens.put(KEY_09, viewUtils.intDipToPx(64));
        dimens.put(KEY_10, viewUtils.intDipToPx(6));
        dimens.put(KEY_11, viewUtils.intDipToPx(64));
        dimens.put(KEY_12, viewUtils.intDipToPx(36));
        dimens.put(KEY_13, viewUtils.intDipToPx(8));
        dimens.put(KEY_14, viewUtils.intDipToPx(64));
        dimens.put(KEY_15, viewUtils.intDipToPx(64));
        dimens.put(KEY_16, viewUtils.intDipToPx(40));
        dimens.put(KEY_17, viewUtils.intDipToPx(56));
        dimens.put(KEY_18, 36);
        dimens.put(KEY_19, 3);
        dimens.put(KEY_20, 32);
        dimens.put(KEY_21, 4);
        dimens.put(KEY_22, 10);
        dimens.put(KEY_23, 1);
        dimens.put(KEY_24, 48);
        dimens.put(KEY_25, 1);
        dimens.put(KEY_26, viewUtils.intDipToPx(6));
        dimens.put(KEY_27, viewUtils.intDipToPx(2));
        dimens.put(KEY_28, 2);
        dimens.put(KEY_29, viewUtils.intDipToPx(3));
        // The order of puts differs between the three tables, here KEY_31 before KEY_30, without
        // effect, because each key is written exactly once. A repeated key would silently
        // overwrite the earlier value.
        dimens.put(KEY_31, 10);
        dimens.put(KEY_30, 1);
        dimens.put(KEY_32, viewUtils.intDipToPx(10));
        dimens.put(KEY_33, 2);
        dimens.put(KEY_34, 2);
        dimens.put(KEY_40, viewUtils.intDipToPx(48));
        dimens.put(KEY_35, viewUtils.intDipToPx(72));
        dimens.put(KEY_36, viewUtils.intDipToPx(96));
        dimens.put(KEY_37, viewUtils.intDipToPx(16));
        dimens.put(KEY_38, viewUtils.intDipToPx(8));
        dimens.put(KEY_39, viewUtils.intDipToPx(100));
        dimens.put(KEY_41, 1);
        dimens.put(KEY_51, 2);
        dimens.put(KEY_52, 1);
        dimens.put(KEY_44, 24);
        dimens.put(KEY_45, 4);
        dimens.put(KEY_46, 8);
        dimens.put(KEY_47, 24);
        dimens.put(KEY_48, viewUtils.intDipToPx(256));
        dimens.put(KEY_49, 28);
        dimens.put(KEY_50, 36);
        dimens.put(KEY_42, 24);
        dimens.put(KEY_43, 26);
        dimens.put(KEY_56, 28);
        dimens.put(KEY_57, 22);
        dimens.put(KEY_58, 22);
        dimens.put(KEY_53, viewUtils.intDipToPx(16));
        dimens.put(KEY_54, viewUtils.intDipToPx(48));
        dimens.put(KEY_55, viewUtils.intDipToPx(8));
        dimens.put(KEY_59, viewUtils.intDipToPx(200));
        dimens.put(KEY_60, viewUtils.intDipToPx(10));
    }

    /**
     * Used when the smaller side is at least 720 dp. It repeats the medium table and raises
     * fifteen entries, for example KEY_11 (88 vs 64 dp), KEY_35 (84 vs 72 dp), KEY_40 (64 vs 48
     * dp), KEY_31 (16 vs 10) and KEY_51 (4 vs 2).
     */
    private void populateLargeTable(@NonNull ViewUtils viewUtils) {
        dimens.put(KEY_00, viewUtils.intDipToPx(200));
        dimens.put(KEY_01, viewUtils.intDipToPx(1));
        dimens.put(KEY_02, viewUtils.intDipToPx(4));
        dimens.put(KEY_03, 1);
        dimens.put(KEY_04, 24);
        dimens.put(KEY_05, viewUtils.intDipToPx(32));
        dimens.put(KEY_06, viewUtils.intDipToPx(6));
        dimens.put(KEY_07, viewUtils.intDipToPx(2));
        dimens.put(KEY_08, viewUtils.intDipToPx(72));
        dimens.put(KEY_09, viewUtils.intDipToPx(64));
        dimens.put(KEY_10, viewUtils.intDipToPx(12));
        dimens.put(KEY_11, viewUtils.intDipToPx(88));
        dimens.put(KEY_12, viewUtils.intDipToPx(48));
        dimens.put(KEY_13, viewUtils.intDipToPx(8));
        dimens.put(KEY_14, viewUtils.intDipToPx(64));
        dimens.put(KEY_15, viewUtils.intDipToPx(64));
        dimens.put(KEY_16, viewUtils.intDipToPx(40));
        dimens.put(KEY_17, viewUtils.intDipToPx(56));
        dimens.put(KEY_18, 40);
        dimens.put(KEY_19, 3);
        dimens.put(KEY_20, 32);
        dimens.put(KEY_21, 4);
        dimens.put(KEY_22, 10);
        dimens.put(KEY_23, 1);
        dimens.put(KEY_24, 48);
        dimens.put(KEY_25, 1);
        dimens.put(KEY_26, viewUtils.intDipToPx(6));
        dimens.put(KEY_27, viewUtils.intDipToPx(2));
        dimens.put(KEY_28, 2);
        dimens.put(KEY_29, viewUtils.intDipToPx(3));
        dimens.put(KEY_31, 16);
        dimens.put(KEY_30, 1);
        dimens.put(KEY_32, viewUtils.intDipToPx(10));
        dimens.put(KEY_33, 2);
        dimens.put(KEY_34, 2);
        dimens.put(KEY_40, viewUtils.intDipToPx(64));
        dimens.put(KEY_35, viewUtils.intDipToPx(84));
        dimens.put(KEY_36, viewUtils.intDipToPx(128));
        dimens.put(KEY_37, viewUtils.intDipToPx(16));
        dimens.put(KEY_38, viewUtils.intDipToPx(8));
        dimens.put(KEY_39, viewUtils.intDipToPx(100));
        dimens.put(KEY_41, 1);
        dimens.put(KEY_51, 4);
        dimens.put(KEY_52, 1);
        dimens.put(KEY_42, 36);
        dimens.put(KEY_44, 24);
        dimens.put(KEY_45, 4);
        dimens.put(KEY_46, 8);
        dimens.put(KEY_47, 24);
        dimens.put(KEY_48, viewUtils.intDipToPx(256));
        dimens.put(KEY_49, 28);
        dimens.put(KEY_50, 48);
        dimens.put(KEY_43, 32);
        dimens.put(KEY_56, 28);
        dimens.put(KEY_57, 24);
        dimens.put(KEY_58, 30);
        dimens.put(KEY_53, viewUtils.intDipToPx(16));
        dimens.put(KEY_54, viewUtils.intDipToPx(48));
        dimens.put(KEY_55, viewUtils.intDipToPx(8));
        dimens.put(KEY_59, viewUtils.intDipToPx(300));
        dimens.put(KEY_60, viewUtils.intDipToPx(10));
    }

    /**
     * Used below 600 dp and whenever no WindowManager is available. Most entries are at or below
     * the medium values, for example KEY_05 (16 vs 32 dp), KEY_48 (128 vs 256 dp) and KEY_54 (8 vs
     * 48 dp). KEY_31 (12 vs 10), KEY_41 (2 vs 1) and KEY_51 (3 vs 2) are larger than in the medium
     * table, so not every key grows with screen size.
     */
    private void populateSmallTable(@NonNull ViewUtils viewUtils) {
        // KEY_00 through KEY_02 have the same dp values in all three tables; only density changes
        // their pixel result.
        dimens.put(KEY_00, viewUtils.intDipToPx(200));
        dimens.put(KEY_01, viewUtils.intDipToPx(1));
        dimens.put(KEY_02, viewUtils.intDipToPx(4));
        dimens.put(KEY_03, 1);
        dimens.put(KEY_04, 18);
        dimens.put(KEY_05, viewUtils.intDipToPx(16));
        dimens.put(KEY_06, viewUtils.intDipToPx(6));
        dimens.put(KEY_07, viewUtils.intDipToPx(2));
        dimens.put(KEY_08, viewUtils.intDipToPx(64));
        dimens.put(KEY_09, viewUtils.intDipToPx(48));
        dimens.put(KEY_10, viewUtils.intDipToPx(6));
        dimens.put(KEY_11, viewUtils.intDipToPx(44));
        dimens.put(KEY_12, viewUtils.intDipToPx(24));
        dimens.put(KEY_13, viewUtils.intDipToPx(8));
        dimens.put(KEY_14, viewUtils.intDipToPx(40));
        dimens.put(KEY_15, viewUtils.intDipToPx(16));
        dimens.put(KEY_16, viewUtils.intDipToPx(20));
        dimens.put(KEY_17, viewUtils.intDipToPx(28));
        dimens.put(KEY_18, 22);
        dimens.put(KEY_19, 2);
        dimens.put(KEY_20, 16);
        dimens.put(KEY_21, 3);
        dimens.put(KEY_22, 10);
        dimens.put(KEY_23, 1);
        dimens.put(KEY_24, 24);
        dimens.put(KEY_25, 1);
        dimens.put(KEY_26, viewUtils.intDipToPx(6));
        dimens.put(KEY_27, viewUtils.intDipToPx(2));
        dimens.put(KEY_28, 1);
        dimens.put(KEY_29, viewUtils.intDipToPx(3));
        dimens.put(KEY_31, 12);
        dimens.put(KEY_30, 1);
        dimens.put(KEY_32, viewUtils.intDipToPx(10));
        dimens.put(KEY_33, 2);
        dimens.put(KEY_34, 2);
        dimens.put(KEY_35, viewUtils.intDipToPx(42));
        dimens.put(KEY_36, viewUtils.intDipToPx(64));
        dimens.put(KEY_37, viewUtils.intDipToPx(12));
        dimens.put(KEY_38, viewUtils.intDipToPx(2));
        dimens.put(KEY_39, viewUtils.intDipToPx(100));
        dimens.put(KEY_40, viewUtils.intDipToPx(34));
        dimens.put(KEY_41, 2);
        dimens.put(KEY_51, 3);
        dimens.put(KEY_52, 1);
        dimens.put(KEY_42, 18);
        dimens.put(KEY_44, 12);
        dimens.put(KEY_45, 2);
        dimens.put(KEY_46, 8);
        dimens.put(KEY_47, 12);
        dimens.put(KEY_48, viewUtils.intDipToPx(128));
        dimens.put(KEY_49, 14);
        dimens.put(KEY_50, 26);
        dimens.put(KEY_43, 18);
        dimens.put(KEY_56, 20);
        dimens.put(KEY_57, 16);
        dimens.put(KEY_58, 20);
        dimens.put(KEY_53, viewUtils.intDipToPx(4));
        dimens.put(KEY_54, viewUtils.intDipToPx(8));
        dimens.put(KEY_55, viewUtils.intDipToPx(2));
        // KEY_59 steps through 100, 200 and 300 dp across the small, medium and large tables,
        // while KEY_60 stays at 10 dp in all three.
        dimens.put(KEY_59, viewUtils.intDipToPx(100));
        dimens.put(KEY_60, viewUtils.intDipToPx(10));
    }
}
