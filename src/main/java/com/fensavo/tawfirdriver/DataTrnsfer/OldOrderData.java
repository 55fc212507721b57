/*
 * Declares three long order fields with Firebase keys, but no constructor or accessors.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import com.google.firebase.database.PropertyName;

public class OldOrderData {
    @PropertyName("orderNo")
    private long orderNo;
    @PropertyName("orderType")
    private long orderType;
    @PropertyName("orderState")
    private long orderState;
}
