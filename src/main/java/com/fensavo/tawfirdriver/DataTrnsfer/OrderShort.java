/*
 * Holds one delivery order as read from Firebase Realtime Database: the sender's and receiver's
 * names and addresses, both locations as coordinates, the sender's mobile and rating, order and
 * delivery prices, distance, type, the shop ids, and the accepted and cash flags. Each
 * @PropertyName binds a field to the database key with exactly that text. The implicit no-argument
 * constructor and the get/set pairs let Firebase's mapper create and fill instances. No method
 * computes anything: each getter returns its field as stored, so unset numbers read as 0, unset
 * booleans as false and unset strings as null.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import com.google.firebase.database.PropertyName;

public class OrderShort {
    /**
     * Field names here must match the annotation text exactly as it is stored in the database,
     * including the mixed case of MainShopID and ShopID and the spelling of orderdistance;
     * changing an annotation string stops that field from being read or written under its old key.
     */
    @PropertyName("orderNo")
    private long orderNo;
    @PropertyName("MainShopID")
    private String MainShopID;
    @PropertyName("ShopID")
    private String ShopID;
    @PropertyName("orderdistance")
    private double orderdistance;
    @PropertyName("senderName")
    private String senderName;
    @PropertyName("receiveName")
    private String receiveName;
    @PropertyName("sendermobile")
    private String sendermobile;
    @PropertyName("senderAddress")
    private String senderAddress;
    @PropertyName("senderRate")
    private double senderRate;
    @PropertyName("orderType")
    private long orderType;
    @PropertyName("priceOrder")
    private double priceOrder;
    @PropertyName("receiveAddress")
    private String receiveAddress;
    @PropertyName("priceDeliver")
    private double priceDeliver;
    @PropertyName("orderDetails")
    private String orderDetails;
    @PropertyName("accepted")
    private boolean accepted;
    /**
     * Each location is two separate doubles, longitude and latitude, for the sender and the
     * receiver; nothing here checks their ranges, so whatever the database holds is returned
     * unchanged.
     */
    @PropertyName("senderLong")
    private double senderLong;
    @PropertyName("senderLati")
    private double senderLati;
    @PropertyName("receiveLong")
    private double receiveLong;
    @PropertyName("receiveLati")
    private double receiveLati;
    @PropertyName("cashPAY")
    private boolean cashPAY;

    public String getMainShopID() {
        return MainShopID;
    }

    public void setMainShopID(String mainShopID) {
        // The parameter starts lowercase, so the bare MainShopID on the left names the field;
        // giving the parameter the field's exact name would turn this into a self-assignment and
        // leave the field unchanged.
        MainShopID = mainShopID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    /**
     * Boolean getters here use the get prefix rather than is, so callers read the flags through
     * getCashPAY and getAccepted.
     */
    public boolean getCashPAY() {
        return cashPAY;
    }

    public void setCashPAY(boolean cashPAY) {
        this.cashPAY = cashPAY;
    }

    public double getPriceOrder() {
        return priceOrder;
    }

    public void setPriceOrder(double priceOrder) {
        this.priceOrder = priceOrder;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSendermobile() {
        return sendermobile;
    }

    public void setSendermobile(String sendermobile) {
        this.sendermobile = sendermobile;
    }

    public double getReceiveLati() {
        return receiveLati;
    }

    public void setReceiveLati(double receiveLati) {
        this.receiveLati = receiveLati;
    }

    public double getReceiveLong() {
        return receiveLong;
    }

    public void setReceiveLong(double receiveLong) {
        this.receiveLong = receiveLong;
    }

    public double getSenderLati() {
        return senderLati;
    }

    public void setSenderLati(double senderLati) {
        this.senderLati = senderLati;
    }

    public double getSenderLong() {
        return senderLong;
    }

    public void setSenderLong(double senderLong) {
        this.senderLong = senderLong;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public long getOrderType() {
        return orderType;
    }

    public void setOrderType(long orderType) {
        this.orderType = orderType;
    }

    public boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public double getSenderRate() {
        return senderRate;
    }

    public void setSenderRate(double senderRate) {
        this.senderRate = senderRate;
    }


    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(String orderDetails) {
        this.orderDetails = orderDetails;
    }

    public double getPriceDeliver() {
        return priceDeliver;
    }

    public void setPriceDeliver(double priceDeliver) {
        this.priceDeliver = priceDeliver;
    }

    public double getOrderdistance() {
        return orderdistance;
    }

    public void setOrderdistance(double orderdistance) {
        this.orderdistance = orderdistance;
    }
}
