/*
 * Holds the settings for a support screen (dialog texts, button labels, theme ids, error texts,
 * activity class names and display flags) and carries them between Android components as a
 * Parcelable. Callers fill an instance through the no-argument constructor and setters, and the
 * receiving side reads it back through the getters. writeToParcel and the private Parcel
 * constructor must stay in step: each field is written and read at the same position, in an order
 * that differs from the declaration order. Nothing is validated, so any value left unset travels
 * as null, or as 0 and false for primitives.
 */
package ru.pelraro.mrgservice.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class MyComSupportParams implements Parcelable {

    /**
     * Fallback texts for the error fields, used by instances built with the no-argument
     * constructor until a setter replaces them.
     */
    private static final String ERROR_MESSAGE_DEFAULT = "Fail to load page";
    private static final String ERROR_TITLE_DEFAULT = "Connection error";
    private static final String ERROR_BUTTON_DEFAULT = "OK";

    /**
     * Always the first value in the parcel layout.
     */
    private String secret;
    /**
     * May stay null; Parcel.writeString and readString carry a null string through unchanged.
     */
    @Nullable
    private String code;
    /**
     * These eight write-permission texts have no individual setters: they are filled four at a
     * time by the two grouped setters below, and otherwise stay null.
     */
    private String writePermissionRationaleTitle;
    private String writePermissionRationaleMessage;
    private String writePermissionRationaleOkButton;
    private String writePermissionRationaleCancelButton;
    private String writePermissionSettingsTitle;
    private String writePermissionSettingsMessage;
    private String writePermissionSettingsSettingsButton;
    private String writePermissionSettingsCancelButton;

    private String requestRationalDialogText;
    private String requestRationalDialogHeader;
    private String requestSettingsDialogText;
    private String requestSettingsDialogHeader;
    private String requestSettingsPositiveButton;
    private String requestSettingsNegativeButton;
    private String requestSettingsToastMessage;
    /**
     * Class names are stored as plain strings, and this class never checks that they resolve to a
     * real class.
     */
    private String requestRationalActivityClassName;
    private String requestSettingClassName;
    /**
     * Theme ids default to 0 when never set, and are sent as ints, not strings.
     */
    private int requestRationalDialogTheme;
    private int requestSettingsDialogTheme;
    /**
     * Field initializers run before either constructor body, so the Parcel constructor overwrites
     * these defaults with whatever was written, including null if a setter stored null.
     */
    private String errorMessage = ERROR_MESSAGE_DEFAULT;
    private String errorTitle = ERROR_TITLE_DEFAULT;
    private String errorButton = ERROR_BUTTON_DEFAULT ;
    private String category;
    private String text;
    private String extraParam;
    /**
     * Sent as a single byte rather than a boolean.
     */
    private boolean fullscreen;
    @Nullable
    private String localizationLanguage;

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public, static and keep this name.
     */
    public static final Parcelable.Creator<MyComSupportParams> CREATOR = new Parcelable.Creator<MyComSupportParams>() {
        public MyComSupportParams createFromParcel(Parcel in) {
            return new MyComSupportParams(in);
        }

        // Returns an array whose slots are all null; the framework fills them itself.
        public MyComSupportParams[] newArray(int size) {
            return new MyComSupportParams[size];
        }
    };

    /**
     * Leaves every field null, 0 or false, except the three error fields, which keep their
     * defaults.
     */
    public MyComSupportParams() {}

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    /**
     * Sets all four rationale dialog texts at once; calling it again replaces all four, even with
     * nulls.
     */
    public void setWritePermissionRationaleDialogParams(String title, String message,
                                                        String okButton, String cancelButton) {
        this.writePermissionRationaleTitle = title;
        this.writePermissionRationaleMessage = message;
        this.writePermissionRationaleOkButton = okButton;
        this.writePermissionRationaleCancelButton = cancelButton;
    }

    /**
     * Same pattern as the rationale setter, for the four texts of the settings dialog.
     */
    public void setWritePermissionSettingsDialogParams(String title, String message,
                                                       String settingsButton, String cancelButton) {
        this.writePermissionSettingsTitle = title;
        this.writePermissionSettingsMessage = message;
        this.writePermissionSettingsSettingsButton = settingsButton;
        this.writePermissionSettingsCancelButton = cancelButton;
    }

    public String getRequestRationalDialogText() {
        return requestRationalDialogText;
    }

    public void setRequestRationalDialogText(String requestRationalDialogText) {
        this.requestRationalDialogText = requestRationalDialogText;
    }

    public String getRequestRationalDialogHeader() {
        return requestRationalDialogHeader;
    }

    public void setRequestRationalDialogHeader(String requestRationalDialogHeader) {
        this.requestRationalDialogHeader = requestRationalDialogHeader;
    }

    public String getRequestSettingsDialogText() {
        return requestSettingsDialogText;
    }

    public void setRequestSettingsDialogText(String requestSettingsDialogText) {
        this.requestSettingsDialogText = requestSettingsDialogText;
    }

    public String getRequestSettingsDialogHeader() {
        return requestSettingsDialogHeader;
    }

    public void setRequestSettingsDialogHeader(String requestSettingsDialogHeader) {
        this.requestSettingsDialogHeader = requestSettingsDialogHeader;
    }

    public String getRequestSettingsPositiveButton() {
        return requestSettingsPositiveButton;
    }

    public void setRequestSettingsPositiveButton(String requestSettingsPositiveButton) {
        this.requestSettingsPositiveButton = requestSettingsPositiveButton;
    }

    public String getRequestSettingsNegativeButton() {
        return requestSettingsNegativeButton;
    }

    public void setRequestSettingsNegativeButton(String requestSettingsNegativeButton) {
        this.requestSettingsNegativeButton = requestSettingsNegativeButton;
    }

    public String getRequestSettingsToastMessage() {
        return requestSettingsToastMessage;
    }

    public void setRequestSettingsToastMessage(String requestSettingsToastMessage) {
        this.requestSettingsToastMessage = requestSettingsToastMessage;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public String getRequestRationalActivityClassName() {
        return requestRationalActivityClassName;
    }

    public void setRequestRationalActivityClassName(String requestRationalActivityClassName) {
        this.requestRationalActivityClassName = requestRationalActivityClassName;
    }

    public String getRequestSettingClassName() {
        return requestSettingClassName;
    }

    public void setRequestSettingClassName(String requestSettingClassName) {
        this.requestSettingClassName = requestSettingClassName;
    }

    /**
     * No range check is done; the stored int is returned as is by the matching getter.
     */
    public void setRequestRationalDialogTheme(int requestRationalDialogTheme) {
        this.requestRationalDialogTheme = requestRationalDialogTheme;
    }

    public void setRequestSettingsDialogTheme(int requestSettingsDialogTheme) {
        this.requestSettingsDialogTheme = requestSettingsDialogTheme;
    }

    public int getRequestRationalDialogTheme() {
        return requestRationalDialogTheme;
    }

    public int getRequestSettingsDialogTheme() {
        return requestSettingsDialogTheme;
    }

    /**
     * Replaces the default text; passing null removes the fallback, and the null is also what a
     * parcelled copy receives.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setErrorButton(String errorButton) {
        this.errorButton = errorButton;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorButton() {
        return errorButton;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setLocalizationLanguage(@Nullable String localizationLanguage) {
        this.localizationLanguage = localizationLanguage;
    }

    @Nullable
    public String getLocalizationLanguage() {
        return localizationLanguage;
    }

    /**
     * Returns null until setWritePermissionRationaleDialogParams has been called.
     */
    @Nullable
    public String getWritePermissionRationaleTitle() {
        return writePermissionRationaleTitle;
    }

    @Nullable
    public String getWritePermissionRationaleMessage() {
        return writePermissionRationaleMessage;
    }

    @Nullable
    public String getWritePermissionRationaleOkButton() {
        return writePermissionRationaleOkButton;
    }

    @Nullable
    public String getWritePermissionRationaleCancelButton() {
        return writePermissionRationaleCancelButton;
    }

    /**
     * Returns null until setWritePermissionSettingsDialogParams has been called.
     */
    @Nullable
    public String getWritePermissionSettingsTitle() {
        return writePermissionSettingsTitle;
    }

    @Nullable
    public String getWritePermissionSettingsMessage() {
        return writePermissionSettingsMessage;
    }

    @Nullable
    public String getWritePermissionSettingsSettingsButton() {
        return writePermissionSettingsSettingsButton;
    }

    @Nullable
    public String getWritePermissionSettingsCancelButton() {
        return writePermissionSettingsCancelButton;
    }

    /**
     * Zero tells Android the parcel holds no file descriptors, which fits a class that writes only
     * strings, ints and a byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format; the Parcel constructor reads the same
     * sequence, and a field added, removed or moved here without the same change there shifts
     * every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.secret);
        dest.writeString(this.code);
        dest.writeString(this.requestRationalDialogText);
        dest.writeString(this.requestRationalDialogHeader);
        dest.writeString(this.requestSettingsDialogText);
        dest.writeString(this.requestSettingsDialogHeader);
        dest.writeString(this.requestSettingsPositiveButton);
        dest.writeString(this.requestSettingsNegativeButton);
        dest.writeString(this.requestSettingsToastMessage);
        dest.writeString(this.requestRationalActivityClassName);
        dest.writeString(this.requestSettingClassName);
        // The write-permission texts come after the two class names here, not where they are
        // declared, so new fields must be placed by this order.
        dest.writeString(this.writePermissionRationaleTitle);
        dest.writeString(this.writePermissionRationaleMessage);
        dest.writeString(this.writePermissionRationaleOkButton);
        dest.writeString(this.writePermissionRationaleCancelButton);
        dest.writeString(this.writePermissionSettingsTitle);
        dest.writeString(this.writePermissionSettingsMessage);
        dest.writeString(this.writePermissionSettingsSettingsButton);
        dest.writeString(this.writePermissionSettingsCancelButton);
        // The two theme ints sit between the string blocks; reading one with readString would
        // misalign everything after it.
        dest.writeInt(this.requestRationalDialogTheme);
        dest.writeInt(this.requestSettingsDialogTheme);
        dest.writeString(this.errorMessage);
        dest.writeString(this.errorTitle);
        dest.writeString(this.errorButton);
        dest.writeString(this.category);
        dest.writeString(this.text);
        dest.writeString(this.extraParam);
        // Encodes the flag as 1 for true and 0 for false.
        dest.writeByte((byte) (this.fullscreen ? 1 : 0));
        dest.writeString(this.localizationLanguage);
    }

    /**
     * Rebuilds an instance by reading values back in exactly the order writeToParcel wrote them;
     * only CREATOR calls it.
     */
    private MyComSupportParams(Parcel in) {
        this.secret = in.readString();
        this.code = in.readString();
        this.requestRationalDialogText = in.readString();
        this.requestRationalDialogHeader = in.readString();
        this.requestSettingsDialogText = in.readString();
        this.requestSettingsDialogHeader = in.readString();
        this.requestSettingsPositiveButton = in.readString();
        this.requestSettingsNegativeButton = in.readString();
        this.requestSettingsToastMessage = in.readString();
        this.requestRationalActivityClassName = in.readString();
        this.requestSettingClassName = in.readString();
        this.writePermissionRationaleTitle = in.readString();
        this.writePermissionRationaleMessage = in.readString();
        this.writePermissionRationaleOkButton = in.readString();
        this.writePermissionRationaleCancelButton = in.readString();
        this.writePermissionSettingsTitle = in.readString();
        this.writePermissionSettingsMessage = in.readString();
        this.writePermissionSettingsSettingsButton = in.readString();
        this.writePermissionSettingsCancelButton = in.readString();
        // Read as ints to mirror the two writeInt calls.
        this.requestRationalDialogTheme = in.readInt();
        this.requestSettingsDialogTheme = in.readInt();
        this.errorMessage = in.readString();
        this.errorTitle = in.readString();
        this.errorButton = in.readString();
        this.category = in.readString();
        this.text = in.readString();
        this.extraParam = in.readString();
        // Any byte other than 1 reads as false; writeToParcel only ever writes 0 or 1.
        this.fullscreen = in.readByte() == 1;
        // Read last because it is written last.
        this.localizationLanguage = in.readString();
    }
}
