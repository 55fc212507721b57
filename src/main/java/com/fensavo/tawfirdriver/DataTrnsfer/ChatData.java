package com.fensavo.tawfirdriver.DataTrnsfer;

import java.io.Serializable;

public class ChatData implements Serializable {
    public String textChat,sender,timeSend,readIt;

    /**
     * All four arguments are Strings, so swapping any two still compiles. Keep the textChat,
     * sender, timeSend, readIt order.
     */
    public ChatData(String textChat, String sender, String timeSend,String readIt) {
        this.textChat = textChat;
        this.sender = sender;
        this.timeSend = timeSend;
        this.readIt=readIt;

    }
}
