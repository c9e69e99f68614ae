/*
 * Holds one captured IMEI together with the session it was captured in. Every field is set by the
 * constructor, and only imeinum and registered can change afterwards.
 */
package com.example.fab.myapplication;

/**
 * One IMEI collected by a capture session, kept in prefs by imeiPrefs.
 */
public class IMEI {
    private int id;
    private String name;
    /**
     * Stored as text; setImeinum may replace it, so the number is not fixed once the object
     * exists.
     */
    private String imeinum;
    /**
     * The one state flag; setRegistered can flip it after construction.
     */
    private boolean registered;
    private String sessionID;
    /**
     * Both timestamps are kept as the strings given; nothing here parses or checks them.
     */
    private String sessionTimestamp;
    private String imeiTimestamp;
    private String captureMode;

    public IMEI(int id, String name, String imeinum, boolean registered, String sessionID,
                String sessionTimestamp, String imeiTimestamp, String captureMode) {
        this.id = id;
        this.name = name;
        this.imeinum = imeinum;
        this.registered = registered;
        this.sessionID = sessionID;
        this.sessionTimestamp = sessionTimestamp;
        this.imeiTimestamp = imeiTimestamp;
        this.captureMode = captureMode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImeinum() {
        return imeinum;
    }

    public void setImeinum(String imeinum) {
        this.imeinum = imeinum;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getSessionTimestamp() {
        return sessionTimestamp;
    }

    public String getImeiTimestamp() {
        return imeiTimestamp;
    }

    public String getCaptureMode() {
        return captureMode;
    }
}
