/*
 * Records one driver payment entry as mapped to Firebase Realtime Database, with each private
 * field tagged by @PropertyName and reached through a plain getter and setter. Its keys and types
 * for order number, type, addresses, driver and car, prices and the four time Strings match those
 * in OrderData. Those values can therefore be copied field by field between the two classes.
 * Absent keys leave numbers at zero and Strings null.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import com.google.firebase.database.PropertyName;

public class DriverPayment {
    /**
     * timePayment is a long, while the four time fields below are Strings, and nothing here
     * converts between them.
     */
    @PropertyName("timePayment")
    private long timePayment;
    @PropertyName("orderNo")
    private long orderNo;
    /**
     * orderType is an unbounded long, and this class gives no meaning to its values.
     */
    @PropertyName("orderType")
    private long orderType;
    @PropertyName("senderAddress")
    private String senderAddress;
    @PropertyName("receiveAddress")
    private String receiveAddress;
    @PropertyName("idDriver")
    private String idDriver;
    @PropertyName("carType")
    private String carType;
    @PropertyName("carNo")
    private String carNo;
    /**
     * OrderDetails is the only key here that starts upper-case, whereas OrderData uses the key
     * orderDetails. Because the two are different keys, copying that value needs an explicit step.
     */
    @PropertyName("OrderDetails")
    private String OrderDetails;
    /**
     * priceOrder, priceDeliver and driverPay are independent doubles, and no method here computes
     * driverPay from the prices.
     */
    @PropertyName("priceOrder")
    private double priceOrder;
    @PropertyName("priceDeliver")
    private double priceDeliver;
    @PropertyName("driverPay")
    private double driverPay;
    /**
     * These time Strings are stored as given, with no format check and no ordering between them.
     */
    @PropertyName("orderAcceptTime")
    private String orderAcceptTime;
    @PropertyName("driverArriveTime")
    private String driverArriveTime;

    @PropertyName("orderArriveTime")
    private String orderArriveTime;
    @PropertyName("orderFinishTime")
    private String orderFinishTime;

    public String getOrderDetails() {
        return OrderDetails;
    }

    /**
     * The parameter is lower-case, so the bare name OrderDetails reaches the field.
     */
    public void setOrderDetails(String orderDetails) {
        OrderDetails = orderDetails;
    }

    public long getTimePayment() {
        return timePayment;
    }

    public void setTimePayment(long timePayment) {
        this.timePayment = timePayment;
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

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getIdDriver() {
        return idDriver;
    }

    public void setIdDriver(String idDriver) {
        this.idDriver = idDriver;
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

    public double getDriverPay() {
        return driverPay;
    }

    public void setDriverPay(double driverPay) {
        this.driverPay = driverPay;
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
}
