/*
 * Holds one driver's profile as mapped to Firebase Realtime Database, where every private field
 * carries a @PropertyName giving its database key. A getter and setter pair per field is the only
 * way to read or change it. Accessors pass values straight through with no checks, so a null
 * String, a negative number or a mismatched flag is stored as given. Keys absent from the data
 * leave fields at their Java defaults of null, zero or false. Related values, such as a flag and
 * its date, are separate fields that callers must keep in step themselves.
 */
package com.fensavo.tawfirdriver.DataTrnsfer;

import com.google.firebase.database.PropertyName;

public class DriverData {
    /**
     * Each key copies its field's exact spelling, odd ones included, so editing an annotation
     * string points that field at a different database key.
     */
    @PropertyName("IDDriver")
    private String IDDriver;
    @PropertyName("Nmae")
    private String Nmae;
    @PropertyName("Mobile")
    private String Mobile;
    @PropertyName("Email")
    private String Email;
    @PropertyName("BankAccountNo")
    private String BankAccountNo;
    @PropertyName("BankName")
    private String BankName;
    @PropertyName("BankCity")
    private String BankCity;
    @PropertyName("PicDriver")
    private String PicDriver;
    @PropertyName("PicID")
    private String PicID;
    @PropertyName("PicDriverLicene")
    private String PicDriverLicene;
    @PropertyName("PicCarLicince")
    private String PicCarLicince;
    @PropertyName("CarPicFront")
    private String CarPicFront;
    @PropertyName("CarPicBack")
    private String CarPicBack;
    @PropertyName("CarType")
    private String CarType;
    @PropertyName("CarNo")
    private String CarNo;
    @PropertyName("SinUpDate")
    private String SinUpDate;
    /**
     * The three Mil fields are long numbers, while SinUpDate, Blockdate and DeleteDate are
     * Strings, and nothing here converts between the two forms.
     */
    @PropertyName("IDDateMil")
    private long IDDateMil;
    @PropertyName("LicenseDateMil")
    private long LicenseDateMil;
    @PropertyName("FormeDateMil")
    private long FormeDateMil;
    /**
     * HasOrder is a long, not a boolean, and no range is enforced on it; it reads as zero when the
     * key is absent.
     */
    @PropertyName("HasOrder")
    private long HasOrder;
    /**
     * Rate, Account and AccountWork are doubles held independently, and no method here derives one
     * from another.
     */
    @PropertyName("Rate")
    private double Rate;
    @PropertyName("Account")
    private double Account;
    @PropertyName("AccountWork")
    private double AccountWork;
    /**
     * Block and Blockdate are set separately, so calling setBlock(true) does not record a date;
     * the caller must set both.
     */
    @PropertyName("Block")
    private boolean Block;
    @PropertyName("Blockdate")
    private String Blockdate;
    /**
     * Delete and DeleteDate are split the same way as Block and Blockdate.
     */
    @PropertyName("Delete")
    private boolean Delete;
    @PropertyName("DeleteDate")
    private String DeleteDate;
    @PropertyName("IsActive")
    private boolean IsActive;
    @PropertyName("IDToken")
    private String IDToken;
    @PropertyName("OnLine")
    private boolean OnLine;
    /**
     * TripDone is an int, unlike HasOrder, so it tops out at 2147483647.
     */
    @PropertyName("TripDone")
    private int TripDone;

    /**
     * Accessors appear in a different order from the fields, but each pair still matches exactly
     * one field by name.
     */
    public long getIDDateMil() {
        return IDDateMil;
    }

    public void setIDDateMil(long IDDateMil) {
        // The parameter shares the field's name, so this is required; without it the assignment
        // would only overwrite the parameter.
        this.IDDateMil = IDDateMil;
    }

    public long getLicenseDateMil() {
        return LicenseDateMil;
    }

    public void setLicenseDateMil(long licenseDateMil) {
        LicenseDateMil = licenseDateMil;
    }

    public long getFormeDateMil() {
        return FormeDateMil;
    }

    public void setFormeDateMil(long formeDateMil) {
        FormeDateMil = formeDateMil;
    }

    public double getAccountWork() {
        return AccountWork;
    }

    public void setAccountWork(double accountWork) {
        AccountWork = accountWork;
    }

    public String getIDDriver() {
        return IDDriver;
    }

    public long getHasOrder() {
        return HasOrder;
    }

    public void setHasOrder(long hasOrder) {
        HasOrder = hasOrder;
    }

    public void setIDDriver(String IDDriver) {
        this.IDDriver = IDDriver;
    }

    public String getNmae() {
        return Nmae;
    }

    public void setNmae(String nmae) {
        Nmae = nmae;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        BankAccountNo = bankAccountNo;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankCity() {
        return BankCity;
    }

    public void setBankCity(String bankCity) {
        BankCity = bankCity;
    }

    public String getPicDriver() {
        return PicDriver;
    }

    public void setPicDriver(String picDriver) {
        PicDriver = picDriver;
    }

    public String getPicID() {
        return PicID;
    }

    public void setPicID(String picID) {
        PicID = picID;
    }

    public String getPicDriverLicene() {
        return PicDriverLicene;
    }

    public void setPicDriverLicene(String picDriverLicene) {
        PicDriverLicene = picDriverLicene;
    }

    public String getPicCarLicince() {
        return PicCarLicince;
    }

    public void setPicCarLicince(String picCarLicince) {
        PicCarLicince = picCarLicince;
    }

    public String getCarPicFront() {
        return CarPicFront;
    }

    public void setCarPicFront(String carPicFront) {
        CarPicFront = carPicFront;
    }

    public String getCarPicBack() {
        return CarPicBack;
    }

    public void setCarPicBack(String carPicBack) {
        CarPicBack = carPicBack;
    }

    public String getSinUpDate() {
        return SinUpDate;
    }

    public void setSinUpDate(String sinUpDate) {
        SinUpDate = sinUpDate;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public double getAccount() {
        return Account;
    }

    public void setAccount(double account) {
        Account = account;
    }

    /**
     * Boolean getters use the get prefix rather than is, as in getBlock, getDelete, getOnLine and
     * getIsActive.
     */
    public boolean getBlock() {
        return Block;
    }

    public void setBlock(boolean block) {
        Block = block;
    }

    public String getBlockdate() {
        return Blockdate;
    }

    public void setBlockdate(String blockdate) {
        Blockdate = blockdate;
    }

    public boolean getDelete() {
        return Delete;
    }

    public void setDelete(boolean delete) {
        Delete = delete;
    }

    public String getDeleteDate() {
        return DeleteDate;
    }

    public void setDeleteDate(String deleteDate) {
        DeleteDate = deleteDate;
    }

    public boolean getOnLine() {
        return OnLine;
    }

    public void setOnLine(boolean onLine) {
        OnLine = onLine;
    }

    public String getIDToken() {
        return IDToken;
    }

    public void setIDToken(String IDToken) {
        this.IDToken = IDToken;
    }

    public int getTripDone() {
        return TripDone;
    }

    public void setTripDone(int tripDone) {
        TripDone = tripDone;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    /**
     * The parameter active drops the Is prefix, so the assignment reaches IsActive without needing
     * this.
     */
    public void setIsActive(boolean active) {
        IsActive = active;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }
}
