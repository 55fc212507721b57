package com.fensavo.tawfirdriver.DataTrnsfer;

public class DataLang {
    public String Lang,Short;
    public int flag;
    /**
     * Arguments map l to Lang, f to flag and s to Short, which is not the order the fields are
     * declared in.
     */
    public DataLang(String l,int f,String s){
        this.Lang=l;
        this.flag=f;
        this.Short=s;
    }
}
