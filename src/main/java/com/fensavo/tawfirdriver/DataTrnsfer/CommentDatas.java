/*
 * Serializable holder for one comment with an int pic, String nam and Comment, and a long time,
 * each read and written only through its getter and setter.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import java.io.Serializable;

public class CommentDatas implements Serializable {
    private int pic;
    private String nam, Comment;
    private long time;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    public String getComment() {
        return Comment;
    }

    /**
     * The parameter is lower-case, so the bare name Comment reaches the field without needing
     * this.
     */
    public void setComment(String comment) {
        Comment = comment;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
