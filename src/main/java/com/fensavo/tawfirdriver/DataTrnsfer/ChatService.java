/*
 * Carries one chat message to and from Firebase Realtime Database, where each @PropertyName names
 * the key its field is stored under. The same four values can be reached both as public fields and
 * through getter and setter pairs.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import com.google.firebase.database.PropertyName;

public class ChatService {
    @PropertyName("textMsg")
    public String textMsg;
    @PropertyName("doRead")
    public boolean doRead;
    /**
     * Keys absent from the data leave noSender and msgTime at zero and doRead at false.
     */
    @PropertyName("noSender")
    public long noSender;
    @PropertyName("msgTime")
    public long msgTime;


    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public boolean getDoRead() {
        return doRead;
    }

    public void setDoRead(boolean doRead) {
        this.doRead = doRead;
    }

    public long getNoSender() {
        return noSender;
    }

    public void setNoSender(long noSender) {
        this.noSender = noSender;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
