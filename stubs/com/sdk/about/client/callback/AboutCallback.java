/*
 * Stand-in for the outside About SDK, which no registry serves: the callback that
 * AboutClient.requestAbout answers through, with the methods MainActivity overrides.
 */
package com.sdk.about.client.callback;

public interface AboutCallback {

    void onMessage(String message);

    void onWarning(String message);

    void onError(String message);

    void onMessageWithId(String message, String id);

    void onWarningWithId(String message, String id);

    void onErrorWithId(String message, String id);

    void onStatus(String message, String id);

    void onResult(String message, String id);

    void onDetails(String message, String id);
}
