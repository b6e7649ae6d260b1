/*
 * Writes a fully populated MyComSupportParams into a Parcel, reads it back through CREATOR under
 * Robolectric, and requires that the copy marshals to the very same bytes and that chosen fields
 * read back unchanged. parcel() and unparcel() each take a pooled Parcel and recycle it, so every
 * step works on its own fresh Parcel. A second round trip, of a params object with nothing set,
 * checks that an unset code comes back null and that the error title reads as "Connection error".
 */
package ru.pelraro.mrgservice.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyComSupportParamsTest {

    private static byte[] parcel(MyComSupportParams params) {
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // The bytes are taken before recycle(), since a recycled Parcel may be handed out again
        // and its contents must not be read.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static MyComSupportParams unparcel(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall() leaves the position at the end of the data; without this reset CREATOR
        // would start reading there instead of at the first field.
        parcel.setDataPosition(0);
        MyComSupportParams params = MyComSupportParams.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return params;
    }

    @Test
    public void everyFieldSurvivesAParcelRoundTrip() {
        // Every field gets its own distinct value, such as "rt" against "rm" or theme 7 against 8,
        // so two fields read into each other's places show up as changed values.
        MyComSupportParams params = new MyComSupportParams();
        params.setSecret("s");
        params.setCode("c");
        params.setWritePermissionRationaleDialogParams("rt", "rm", "ro", "rc");
        params.setWritePermissionSettingsDialogParams("st", "sm", "ss", "sc");
        params.setRequestRationalDialogText("dt");
        params.setRequestRationalDialogHeader("dh");
        params.setRequestSettingsDialogText("gt");
        params.setRequestSettingsDialogHeader("gh");
        params.setRequestSettingsPositiveButton("gp");
        params.setRequestSettingsNegativeButton("gn");
        params.setRequestSettingsToastMessage("toast");
        params.setRequestRationalActivityClassName("a.R");
        params.setRequestSettingClassName("a.S");
        params.setRequestRationalDialogTheme(7);
        params.setRequestSettingsDialogTheme(8);
        params.setErrorMessage("em");
        params.setErrorTitle("et");
        params.setErrorButton("eb");
        params.setCategory("faq");
        params.setText("t");
        params.setExtraParam("x");
        params.setFullscreen(true);
        params.setLocalizationLanguage("ru");

        byte[] bytes = parcel(params);
        MyComSupportParams copy = unparcel(bytes);

        // A field read into another's place writes back in another order.
        assertArrayEquals(bytes, parcel(copy));
        assertEquals("c rt sc 7 8 faq ru", copy.getCode() + " " + copy.getWritePermissionRationaleTitle() + " "
                + copy.getWritePermissionSettingsCancelButton() + " " + copy.getRequestRationalDialogTheme() + " "
                + copy.getRequestSettingsDialogTheme() + " " + copy.getCategory() + " " + copy.getLocalizationLanguage());
        assertTrue(copy.isFullscreen());

        MyComSupportParams empty = unparcel(parcel(new MyComSupportParams()));
        assertNull(empty.getCode());
        assertEquals("Connection error", empty.getErrorTitle());
    }
}
