package com.fensavo.tawfirdriver.DataTrnsfer;

import java.io.Serializable;

public class ChatData implements Serializable {
    public String textChat,sender,timeSend,readIt;

    /**
     * All four arguments are Strings, so swapping any two still compiles. Keep the t, s, ts, r
     * order.
     */
    public ChatData(String t, String s, String ts,String r) {
        this.textChat = t;
        this.sender = s;
        this.timeSend = ts;
        this.readIt=r;

    }
}
