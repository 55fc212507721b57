package com.fensavo.tawfirdriver.DataTrnsfer;

public class MessagesData {
    public String MSG;
    public boolean Read;
    public long Sender,Time;

    public MessagesData(String m, boolean r, long s, long ts) {
        this.MSG=m;
        this.Read=r;
        this.Sender=s;
        this.Time=ts;
    }
    /**
     * This constructor is needed because declaring the four-argument one removes the implicit
     * no-argument constructor. Creating an instance this way leaves MSG null, Read false, and
     * Sender and Time 0.
     */
    public MessagesData(){

    }
}
