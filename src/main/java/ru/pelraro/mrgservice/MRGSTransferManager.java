/*
 * Runs server requests on a background thread and returns their outcome on the UI thread. send
 * builds the URL from the GET map and the form body from the POST map, records the server clock
 * offset from the reply's Date header, and passes the outcome to deliver. deliver picks the
 * delegate and listener under the object's lock. Registration, the listener and the offset are
 * guarded by that lock because background sends read and write them.
 */
package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests to the SDK's server and hands each reply to the delegate registered for the
 * request's action, and each successful one to the reply listener too. A task is a map with
 * "params" → "GET" (holding "action") and "POST".
 */
public class MRGSTransferManager {

    public interface MRGSTransferManagerDelegate {
        void uploadFinished(String result, MRGSMap task);

        void uploadFailed(MRGSMap task, String error, MRGSMap userInfo);
    }

    /**
     * One delegate per action; registering again for the same action replaces the earlier one.
     */
    private final Map<String, MRGSTransferManagerDelegate> delegates = new HashMap<>();
    private MRGSTransferManagerDelegate replyListener;
    /**
     * The server's clock less the device's, in milliseconds; null before any reply.
     */
    private Long serverClockOffset;

    synchronized void registerDelegate(String action, MRGSTransferManagerDelegate delegate) {
        delegates.put(action, delegate);
    }

    public synchronized void setReplyListener(MRGSTransferManagerDelegate listener) {
        replyListener = listener;
    }

    /**
     * @return the server's clock in unix seconds, or 0 before any reply.
     */
    synchronized int getServerTime() {
        // Example: device time 1,700,000,000,000 ms with an offset of 5000 gives 1,700,000,005
        // seconds; integer division truncates.
        return serverClockOffset == null ? 0 : (int) ((System.currentTimeMillis() + serverClockOffset) / 1000);
    }

    /**
     * Posts the task in the background; the reply reaches its action's delegate on the UI thread.
     */
    public void send(final MRGSMap task) {
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                MRGSMap get = (MRGSMap) task.getFromPath("params", "GET");
                MRGSMap post = (MRGSMap) task.getFromPath("params", "POST");
                String url = MRGService.getMRGSHost().getTransfer();
                if (get != null) {
                    // GET values go into the URL even though the call itself is always a POST,
                    // with the POST map as its form body.
                    url += "?" + MRGS.formatForHTTP(get, null);
                }
                MRGSRestClient client = new MRGSRestClient(url);
                if (post != null) {
                    for (Map.Entry<Object, Object> entry : post.entrySet()) {
                        // String.valueOf turns a null key or value into the text "null".
                        client.AddParam(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
                String error;
                try {
                    client.Execute(MRGSRestClient.RequestMethod.POST);
                    // Only a reply with a Date header moves the offset; failed calls keep the last
                    // one.
                    if (client.getDate() > 0) {
                        synchronized (MRGSTransferManager.this) {
                            // Offset is server ms minus device ms at receipt, e.g.
                            // 1,700,000,005,000 minus 1,700,000,000,000 gives 5000; network delay
                            // and the header's whole-second precision end up in it.
                            serverClockOffset = client.getDate() - System.currentTimeMillis();
                        }
                    }
                    // Only 200 counts as success; any other code, 201 included, becomes an error
                    // text such as "500 Internal Server Error".
                    error = client.getResponseCode() == 200 ? null : client.getResponseCode() + " " + client.getErrorMessage();
                } catch (Exception e) {
                    // The response getter still returns whatever the client held, null when
                    // Execute threw before reading a body.
                    error = e.toString();
                }
                // A task without GET params is delivered under a null action, which matches only a
                // delegate registered for null.
                deliver(get != null ? (String) get.valueForKey("action") : null, task, client.getResponse(), error);
            }
        });
    }

    private void deliver(String action, final MRGSMap task, final String result, final String error) {
        final MRGSTransferManagerDelegate delegate;
        final MRGSTransferManagerDelegate listener;
        synchronized (this) {
            // Reading both under the lock gives a consistent pair while other threads register
            // delegates or set the listener.
            delegate = delegates.get(action);
            listener = replyListener;
        }
        if (delegate == null) {
            MRGSLog.v("MRGSTransferManager no delegate for " + action);
        }
        MRGSThreadUtil.invokeInUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply listener hears only successes, before the delegate, and even when no
                // delegate is registered for the action.
                if (error == null && listener != null) {
                    listener.uploadFinished(result, task);
                }
                if (delegate == null) {
                    return;
                }
                if (error == null) {
                    delegate.uploadFinished(result, task);
                } else {
                    // The task is passed both as the task and as userInfo.
                    delegate.uploadFailed(task, error, task);
                }
            }
        });
    }
}
