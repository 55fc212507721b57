/*
 * Public-field holder for one message, built either with all four values or empty.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

public class MessagesData {
    public String MSG;
    public boolean Read;
    public long Sender,Time;

    public MessagesData(String MSG, boolean Read, long Sender, long Time) {
        this.MSG=MSG;
        this.Read=Read;
        this.Sender=Sender;
        this.Time=Time;
    }
    /**
     * Leaves MSG null, Read false, and Sender and Time at zero.
     */
    public MessagesData(){

    }
}
