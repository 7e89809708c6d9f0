package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Request body that carries a single notification. It stays null until set.
 */
public class HCIServiceRequest_NotificationStore extends HCIServiceRequest {

    @JsonField
    public HCINotification notification;

    /**
     * Returns the notification
     *
     * @return notification
     */
    public HCINotification getNotification() {
        return notification;
    }

    /**
     * Sets the notification
     *
     * @param notification the notification to set
     */
    public void setNotification(HCINotification notification) {
        this.notification = notification;
    }

}
