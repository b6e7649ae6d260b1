/*
 * Keeps the game's remote notification delegate and manages the push token. fetchTokenAsync asks
 * MRGSPushMessaging for the token on a background thread, stores it under "token" in its own
 * preferences file, and then posts it to the SDK's push-token endpoint through MRGSRestClient,
 * also in the background. saveToken and sendTokenToServerAsync can also be called on their own
 * with a token obtained elsewhere.
 */
package ru.pelraro.mrgservice;

import androidx.annotation.Nullable;

import ru.pelraro.mrgservice.internal.MRGSPushMessaging;

/**
 * The game's handlers of notifications, and the push token: the one in use is kept and sent to the
 * SDK's server.
 */
public class MRGSPushNotificationHandler {
    private static final String TAG = "MRGSPushNotificationHandler";
    static final String PREFERENCES = "MRGSPushNotificationHandler";
    static final String TOKEN_KEY = "token";

    /**
     * Hears of each notification when it is shown and when it is tapped.
     */
    public interface MRGSPushNotificationExDelegate {
        void receivedNotification(int notificationId, String title, String message, MRGSMap payload, boolean isLocal);
    }

    /**
     * The handler of local group notifications.
     */
    public interface MRGSPushNotificationExGroupDelegate {
    }

    @Nullable
    private static volatile MRGSPushNotificationExDelegate delegate;

    /**
     * @return the remote notifications' handler, or null when the game set none.
     */
    @Nullable
    static MRGSPushNotificationExDelegate getDelegate() {
        return delegate;
    }

    static void setDelegate(@Nullable MRGSPushNotificationExDelegate remoteDelegate) {
        delegate = remoteDelegate;
    }

    /**
     * Keeps the token as the one in use.
     */
    static void saveToken(String token) {
        // The token is always stored under TOKEN_KEY in the PREFERENCES file; a new token
        // overwrites the old one.
        MRGService.getSharedPreferences(PREFERENCES).edit().putString(TOKEN_KEY, token).apply();
    }

    /**
     * Fetches the push service's token in the background, then saves and sends it as a new token
     * is.
     */
    static void fetchTokenAsync() {
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                String token = MRGSPushMessaging.getInstance().getToken();
                // When no token is available, nothing is saved or sent.
                if (token != null) {
                    // Saves first, so the token is kept even if the send below fails.
                    saveToken(token);
                    sendTokenToServerAsync(token);
                }
            }
        });
    }

    /**
     * Posts the token to the SDK's server in the background.
     */
    static void sendTokenToServerAsync(final String token) {
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                // The endpoint comes from the SDK's host settings at the time of sending.
                MRGSRestClient client = new MRGSRestClient(MRGService.getMRGSHost().getPushToken());
                client.AddParam("token", token);
                try {
                    client.Execute(MRGSRestClient.RequestMethod.POST);
                    // The response code is only logged; the token counts as sent whatever the
                    // server answers.
                    MRGSLog.v(TAG + " token sent, server answered " + client.getResponseCode());
                } catch (Exception e) {
                    // Network or other failures are logged and swallowed, so the caller never sees
                    // an exception.
                    MRGSLog.error(TAG + " token not sent", e);
                }
            }
        });
    }
}
