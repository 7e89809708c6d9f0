/*
 * Callback contract through which push message handling reports success or failure.
 */
package de.talnolor.notification.messaging;

/**
 * Told by PushMessageHandler whether an incoming push message was processed.
 */
public interface PushMessageProcessingListener {
    void onSuccess();

    void onError();
}
