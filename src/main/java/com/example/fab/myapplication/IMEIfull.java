/*
 * Holds one captured device record as a mutable bean: an int key plus twenty String fields. They
 * are filled either all at once through the positional constructor or one by one through setters,
 * and read back through matching getters. Nothing here validates or converts values, so the rules
 * live with callers. IMEIfulldetails parses the warranty and both timestamps as millisecond
 * numbers, matches status against "status" and "cart", and writes name changes to storage itself
 * after calling setName.
 */
package com.example.fab.myapplication;

public class IMEIfull {
    /**
     * Numeric key, shown as text by IMEIfulldetails; it is read and written through get_ID and
     * set_ID.
     */
    private int _id;
    private String inid;
    private String exid;
    /**
     * Used by IMEIfulldetails both as display text and as the key passed to updateIMEIfull and
     * add2cart.
     */
    private String imei;
    /**
     * Compared exactly against "status" and "cart" when rendered; any other value hides the
     * processing button in IMEIfulldetails.
     */
    private String status;
    private String submitdate;
    private String unlock;
    /**
     * Either empty, shown as no warranty, or a decimal millisecond count; any other text makes
     * Long.parseLong throw when the record is rendered.
     */
    private String financed;
    private String warranty;

    private String data;
    private String name;
    private String sessionID;
    /**
     * This and imeiTimestamp are parsed without an empty check when rendered, so both must hold
     * decimal millisecond strings.
     */
    private String sessionTimestamp;
    private String imeiTimestamp;
    private String captureMode;

    /**
     * Six general slots; IMEIfulldetails displays only data1 and data2.
     */
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;


    /**
     * Leaves every String null and _id at 0; rendering such an object throws NullPointerException
     * on warranty or status, so fill it before display.
     */
    public IMEIfull() {
    }

    /**
     * All arguments but the first are Strings taken by position, so swapping two, such as data3
     * and data4, still compiles; the order matches the field order above.
     */
    public IMEIfull(int _id, String inid, String exid, String imei, String status, String submitdate, String unlock,
             String financed, String warranty, String data, String name, String sessionID, String sessionTimestamp,
             String imeiTimestamp, String captureMode, String data1, String data2, String data3, String data4, String data5, String data6) {
        this._id = _id;
        this.inid = inid;
        this.exid = exid;
        this.imei = imei;
        this.status = status;
        this.submitdate = submitdate;
        this.unlock = unlock;
        this.financed = financed;
        this.warranty = warranty;

        this.data = data;
        this.name = name;
        this.sessionID = sessionID;
        this.sessionTimestamp = sessionTimestamp;
        this.imeiTimestamp = imeiTimestamp;
        this.captureMode = captureMode;

        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
        this.data5 = data5;
        this.data6 = data6;
    }

    public int get_ID() {
        return _id;
    }

    public String getInid() {
        return inid;
    }

    public String getExid() {
        return exid;
    }

    public String getImei() {
        return imei;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmitdate() {
        return submitdate;
    }

    public String getUnlock() {
        return unlock;
    }

    public String getFinanced() {
        return financed;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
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

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getData4() {
        return data4;
    }

    public String getData5() {
        return data5;
    }

    public String getData6() {
        return data6;
    }


    public void set_ID(int _ID) {
        this._id = _ID;
    }

    public void setInid(String inid) {
        this.inid = inid;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmitdate(String submitdate) {
        this.submitdate = submitdate;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }

    public void setFinanced(String financed) {
        this.financed = financed;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Changes only this object; IMEIfulldetails.editname also sends the name through
     * updateIMEIfull so the change is stored.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setSessionTimestamp(String sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
    }

    public void setImeiTimestamp(String imeiTimestamp) {
        this.imeiTimestamp = imeiTimestamp;
    }

    public void setCaptureMode(String captureMode) {
        this.captureMode = captureMode;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    public void setData6(String data6) {
        this.data6 = data6;
    }

}
