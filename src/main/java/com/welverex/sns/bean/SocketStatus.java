package com.welverex.sns.bean;

/**
 * Event telling the state of the socket connection.
 */
public class SocketStatus {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
