package com.fensavo.tawfirdriver.DataTrnsfer;

public class DataLang {
    public String Lang,Short;
    public int flag;
    /**
     * The arguments are Lang, flag and Short, which is not the order the fields are declared in.
     */
    public DataLang(String Lang,int flag,String Short){
        this.Lang=Lang;
        this.flag=flag;
        this.Short=Short;
    }
}
