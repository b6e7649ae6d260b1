/*
 * Keeps one push token in its own preferences file and, when the app becomes active, hands it to
 * the push handler to send and save.
 */
package ru.pelraro.mrgservice;

/**
 * A push token that arrived while the app was inactive, kept until the app is next active.
 */
class NotificationTokenStore {
    private static final String PREFERENCES = "MRGSNotificationTokenStore";
    private static final String TOKEN_KEY = "token";

    static void savePushToken(String token) {
        // A new token replaces any kept one; apply writes to disk asynchronously.
        MRGService.getSharedPreferences(PREFERENCES).edit().putString(TOKEN_KEY, token).apply();
    }

    /**
     * Sends and saves the kept token, if there is one, as a token that arrives while the app is
     * active is.
     */
    static void sendPushToken() {
        String token = MRGService.getSharedPreferences(PREFERENCES).getString(TOKEN_KEY, null);
        if (token != null) {
            // Removed before sending, so a later activation does not send the same token again,
            // whatever the send's outcome.
            MRGService.getSharedPreferences(PREFERENCES).edit().remove(TOKEN_KEY).apply();
            MRGSPushNotificationHandler.sendTokenToServerAsync(token);
            MRGSPushNotificationHandler.saveToken(token);
        }
    }
}
