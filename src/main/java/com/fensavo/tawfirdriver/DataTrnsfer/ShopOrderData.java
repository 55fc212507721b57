/*
 * Holds one order as a shop sees it, read from Firebase Realtime Database: the order number and
 * state, the main shop and shop ids, the sender's and driver's names and mobiles, the details
 * text, the price, the cash flag, and start and finish times. Each @PropertyName binds a field to
 * the key with the same text. The implicit no-argument constructor and the get/set pairs let
 * Firebase's mapper create and fill instances. Nothing is derived; each getter returns its field
 * as stored.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import com.google.firebase.database.PropertyName;

public class ShopOrderData {
    @PropertyName("orderNo")
    private long orderNo;
    /**
     * The state is a plain long with no checks, so any value the database holds is accepted.
     */
    @PropertyName("orderState")
    private long orderState;
    @PropertyName("MainShopID")
    private String MainShopID;
    @PropertyName("ShopID")
    private String ShopID;
    @PropertyName("senderName")
    private String senderName;
    @PropertyName("sendermobile")
    private String sendermobile;
    @PropertyName("driverName")
    private String driverName;
    @PropertyName("driverMobile")
    private String driverMobile;
    @PropertyName("orderDetails")
    private String orderDetails;
    @PropertyName("priceOrder")
    private double priceOrder;
    @PropertyName("cashPAY")
    private boolean cashPAY;
    /**
     * Start and finish times are kept as raw longs; this class does no conversion, and an unset
     * time reads as 0.
     */
    @PropertyName("OrderDateStart")
    private long OrderDateStart;
    @PropertyName("OrderDateFinished")
    private long OrderDateFinished;

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public long getOrderState() {
        return orderState;
    }

    public void setOrderState(long orderState) {
        this.orderState = orderState;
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

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(String orderDetails) {
        this.orderDetails = orderDetails;
    }

    public double getPriceOrder() {
        return priceOrder;
    }

    public void setPriceOrder(double priceOrder) {
        this.priceOrder = priceOrder;
    }

    public boolean getCashPAY() {
        return cashPAY;
    }

    public void setCashPAY(boolean cashPAY) {
        this.cashPAY = cashPAY;
    }

    public String getMainShopID() {
        return MainShopID;
    }

    public void setMainShopID(String mainShopID) {
        MainShopID = mainShopID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public long getOrderDateStart() {
        return OrderDateStart;
    }

    public void setOrderDateStart(long orderDateStart) {
        // As with MainShopID and ShopID, the capitalised field and the lowercase parameter differ,
        // so this unqualified assignment writes the field.
        OrderDateStart = orderDateStart;
    }

    public long getOrderDateFinished() {
        return OrderDateFinished;
    }

    public void setOrderDateFinished(long orderDateFinished) {
        OrderDateFinished = orderDateFinished;
    }
}
