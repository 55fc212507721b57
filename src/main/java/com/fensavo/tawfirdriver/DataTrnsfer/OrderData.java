/*
 * Holds one order record as mapped to Firebase Realtime Database, where each private field carries
 * a @PropertyName giving its database key and is read and written only through a pass-through
 * getter and setter. Fields fall into groups for the order itself, its sender, its receiver, the
 * driver and car, prices and measures, payment, six String timestamps, and bill or item pictures.
 * No accessor validates, derives or links values, so callers must keep related fields such as
 * prices, timestamps and bill state consistent. Keys absent from the data leave fields null, zero
 * or false.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import com.google.firebase.database.PropertyName;

public class OrderData {
    /**
     * orderNo, orderType and orderState are longs with no range enforced, and this class attaches
     * no meaning to their numbers.
     */
    @PropertyName("orderNo")
    private long orderNo;
    @PropertyName("orderType")
    private long orderType;
    @PropertyName("orderState")
    private long orderState;

    /**
     * idSender and senderName are plain Strings, and nothing here ties the name to the id.
     */
    @PropertyName("idSender")
    private String idSender;
    @PropertyName("senderName")
    private String senderName;
    /**
     * senderRate and userRating are separate doubles under separate keys, so setting one never
     * changes the other.
     */
    @PropertyName("senderRate")
    private double senderRate;
    @PropertyName("senderAddress")
    private String senderAddress;
    /**
     * senderLong and receiveLong are doubles despite their names, not Java longs, and they pair
     * with senderLati and receiveLati.
     */
    @PropertyName("senderLati")
    private double senderLati;
    @PropertyName("senderLong")
    private double senderLong;
    /**
     * The key sendermobile has a lower-case m, unlike receiveMobile and driverMobile. The
     * annotation keeps that exact spelling, so data written under any other casing is a different
     * key.
     */
    @PropertyName("sendermobile")
    private String sendermobile;
    @PropertyName("userRating")
    private double userRating;
    @PropertyName("userComment")
    private String userComment;

    /**
     * Receiver fields mirror the sender ones, except that there is no receiver id or rating.
     */
    @PropertyName("receiveName")
    private String receiveName;
    @PropertyName("receiveAddress")
    private String receiveAddress;
    @PropertyName("receiveLati")
    private double receiveLati;
    @PropertyName("receiveLong")
    private double receiveLong;
    @PropertyName("receiveMobile")
    private String receiveMobile;

    /**
     * Driver fields use lower-camel keys such as idDriver and carType, unlike the capitalized
     * IDDriver and CarType keys in DriverData, so one class's stored data does not fill the
     * other's fields.
     */
    @PropertyName("idDriver")
    private String idDriver;
    @PropertyName("driverName")
    private String driverName;
    @PropertyName("driverMobile")
    private String driverMobile;
    @PropertyName("carType")
    private String carType;
    @PropertyName("carNo")
    private String carNo;
    /**
     * driverRate and driverRating are distinct doubles stored under distinct keys, and
     * driverComment is kept apart from userComment.
     */
    @PropertyName("driverRate")
    private double driverRate;
    @PropertyName("driverRating")
    private double driverRating;
    @PropertyName("driverComment")
    private String driverComment;
    @PropertyName("orderDetails")
    private String orderDetails;

    /**
     * priceOrder, priceDeliver and disCount are independent doubles, and no total or discounted
     * price is computed here.
     */
    @PropertyName("priceOrder")
    private double priceOrder;
    @PropertyName("priceDeliver")
    private double priceDeliver;
    @PropertyName("disCount")
    private double disCount;
    /**
     * orderdistance keeps a lower-case d in both its key and its accessors, as in
     * getOrderdistance.
     */
    @PropertyName("orderdistance")
    private double orderdistance;
    /**
     * orderTime is a double, unlike the six String time fields below.
     */
    @PropertyName("orderTime")
    private double orderTime;

    /**
     * cashPAY reads as false when its key is absent.
     */
    @PropertyName("cashPAY")
    private boolean cashPAY;

    /**
     * The six time Strings are stored as given, and nothing checks their format or that they
     * follow one another in order.
     */
    @PropertyName("orderStartTime")
    private String orderStartTime;
    @PropertyName("orderAcceptTime")
    private String orderAcceptTime;
    @PropertyName("driverArriveTime")
    private String driverArriveTime;
    @PropertyName("orderPickUpTime")
    private String orderPickUpTime;
    @PropertyName("orderArriveTime")
    private String orderArriveTime;
    @PropertyName("orderFinishTime")
    private String orderFinishTime;
    /**
     * billPic and billConfirm are independent, so setting a picture does not confirm it and
     * confirming does not require a picture.
     */
    @PropertyName("billPic")
    private String billPic;
    @PropertyName("billConfirm")
    private boolean billConfirm;
    @PropertyName("itemPic")
    private String itemPic;

    /**
     * Every accessor below returns or stores the value unchanged, so null, negative or
     * out-of-order values pass straight through.
     */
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

    public long getOrderState() {
        return orderState;
    }

    public void setOrderState(long orderState) {
        this.orderState = orderState;
    }

    public String getIdSender() {
        return idSender;
    }

    public void setIdSender(String idSender) {
        this.idSender = idSender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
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

    /**
     * The accessor names follow the field's spelling, as in getSendermobile.
     */
    public String getSendermobile() {
        return sendermobile;
    }

    public void setSendermobile(String sendermobile) {
        this.sendermobile = sendermobile;
    }

    public double getUserRating() {
        return userRating;
    }

    public void setUserRating(double userRating) {
        this.userRating = userRating;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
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

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getIdDriver() {
        return idDriver;
    }

    public void setIdDriver(String idDriver) {
        this.idDriver = idDriver;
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

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public double getDriverRate() {
        return driverRate;
    }

    public void setDriverRate(double driverRate) {
        this.driverRate = driverRate;
    }

    public double getDriverRating() {
        return driverRating;
    }

    public void setDriverRating(double driverRating) {
        this.driverRating = driverRating;
    }

    public String getDriverComment() {
        return driverComment;
    }

    public void setDriverComment(String driverComment) {
        this.driverComment = driverComment;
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

    public double getPriceDeliver() {
        return priceDeliver;
    }

    public void setPriceDeliver(double priceDeliver) {
        this.priceDeliver = priceDeliver;
    }

    public double getDisCount() {
        return disCount;
    }

    public void setDisCount(double disCount) {
        this.disCount = disCount;
    }

    public double getOrderdistance() {
        return orderdistance;
    }

    public void setOrderdistance(double orderdistance) {
        this.orderdistance = orderdistance;
    }

    public double getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(double orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Boolean getters use the get prefix rather than is, as in getCashPAY and getBillConfirm.
     */
    public boolean getCashPAY() {
        return cashPAY;
    }

    public void setCashPAY(boolean cashPAY) {
        this.cashPAY = cashPAY;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public String getOrderAcceptTime() {
        return orderAcceptTime;
    }

    public void setOrderAcceptTime(String orderAcceptTime) {
        this.orderAcceptTime = orderAcceptTime;
    }

    public String getDriverArriveTime() {
        return driverArriveTime;
    }

    public void setDriverArriveTime(String driverArriveTime) {
        this.driverArriveTime = driverArriveTime;
    }

    public String getOrderPickUpTime() {
        return orderPickUpTime;
    }

    public void setOrderPickUpTime(String orderPickUpTime) {
        this.orderPickUpTime = orderPickUpTime;
    }

    public String getOrderArriveTime() {
        return orderArriveTime;
    }

    public void setOrderArriveTime(String orderArriveTime) {
        this.orderArriveTime = orderArriveTime;
    }

    public String getOrderFinishTime() {
        return orderFinishTime;
    }

    public void setOrderFinishTime(String orderFinishTime) {
        this.orderFinishTime = orderFinishTime;
    }

    /**
     * billPic and itemPic are plain Strings, and nothing here checks what they point to.
     */
    public String getBillPic() {
        return billPic;
    }

    public void setBillPic(String billPic) {
        this.billPic = billPic;
    }

    public boolean getBillConfirm() {
        return billConfirm;
    }

    public void setBillConfirm(boolean billConfirm) {
        this.billConfirm = billConfirm;
    }

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }
}
