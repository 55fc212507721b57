/*
 * Holds one offer record whose private fields map to the Firebase keys given by @PropertyName,
 * each read and written only through its accessor pair.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import com.google.firebase.database.PropertyName;

public class OfferData {
    @PropertyName("iDDriv")
    private String iDDriv;
    @PropertyName("offer")
    private double offer;
    @PropertyName("rate")
    private double rate;
    /**
     * aceept is a long, not a boolean, and no range is enforced on it here.
     */
    @PropertyName("aceept")
    private long aceept;
    @PropertyName("dName")
    private String dName;

    public double getOffer() {
        return offer;
    }

    public void setOffer(double offer) {
        this.offer = offer;
    }

    /**
     * Accessor names keep the field's lower-case start, as in getiDDriv and getdName.
     */
    public String getiDDriv() {
        return iDDriv;
    }

    public void setiDDriv(String iDDriv) {
        this.iDDriv = iDDriv;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public long getAceept() {
        return aceept;
    }

    public void setAceept(long aceept) {
        this.aceept = aceept;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }
}
