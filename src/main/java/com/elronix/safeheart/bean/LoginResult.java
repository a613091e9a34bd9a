/*
 * Holds the profile of a logged-in user as a flat set of string and int fields with getters and
 * setters, none of which validate or transform the values. The fields are declared in two groups
 * around the accessors for fUserLogo and fPositionName. fPassword and fSecretKey are stored as
 * plain strings exactly like the other fields.
 */
package com.elronix.safeheart.bean;

public class LoginResult {
    private String fAddUser;
    private String fAddress;
    private String fContract;
    private String fCredentialsId;
    private String fDepartment;
    private String fEmployeeId;
    private String fEmployeeName;
    /**
     * Int fields such as fEnigineerRank, fPoints, fStatus and fUserType read as 0 when never set,
     * so an unset value cannot be told from an explicit zero.
     */
    private int fEnigineerRank;
    private String fEntUserId;
    private String fEnterpriseId;
    private String fEnterpriseName;
    private String fLogo;
    private String fUserLogo;
    private String fMobile;
    private String fNickName;
    private String fOpenID;
    private String fPassword;
    private String fPositionName;
    private int fPoints;

    /**
     * These two accessors spell the prefix with a lowercase f, unlike the other accessors in the
     * class, so code that looks up accessors by name must use the exact spelling of each.
     */
    public String getfUserLogo() {
        return fUserLogo;
    }

    public void setfUserLogo(String fUserLogo) {
        this.fUserLogo = fUserLogo;
    }

    public String getfPositionName() {
        return fPositionName;
    }

    public void setfPositionName(String fPositionName) {
        this.fPositionName = fPositionName;
    }

    private String fPosition;
    private String fSecretKey;
    private String fSex;
    private int fStatus;
    private int fUserType;
    private int fRoleType;
    private String fRoleTypeName;

    public String getFAddUser() {
        return fAddUser;
    }

    /**
     * Each setter in this class stores its argument as given, without null checks or trimming; a
     * null argument replaces any earlier value.
     */
    public void setFAddUser(String FAddUser) {
        this.fAddUser = FAddUser;
    }

    public String getFAddress() {
        return fAddress;
    }

    public void setFAddress(String FAddress) {
        this.fAddress = FAddress;
    }

    public String getFContract() {
        return fContract;
    }

    public void setFContract(String FContract) {
        this.fContract = FContract;
    }

    public String getFCredentialsId() {
        return fCredentialsId;
    }

    public void setFCredentialsId(String FCredentialsId) {
        this.fCredentialsId = FCredentialsId;
    }

    public String getFDepartment() {
        return fDepartment;
    }

    public void setFDepartment(String FDepartment) {
        this.fDepartment = FDepartment;
    }

    public String getFEmployeeId() {
        return fEmployeeId;
    }

    public void setFEmployeeId(String FEmployeeId) {
        this.fEmployeeId = FEmployeeId;
    }

    public String getFEmployeeName() {
        return fEmployeeName;
    }

    public void setFEmployeeName(String FEmployeeName) {
        this.fEmployeeName = FEmployeeName;
    }

    public int getFEnigineerRank() {
        return fEnigineerRank;
    }

    public void setFEnigineerRank(int FEnigineerRank) {
        this.fEnigineerRank = FEnigineerRank;
    }

    public String getFEntUserId() {
        return fEntUserId;
    }

    public void setFEntUserId(String FEntUserId) {
        this.fEntUserId = FEntUserId;
    }

    public String getFEnterpriseId() {
        return fEnterpriseId;
    }

    public void setFEnterpriseId(String FEnterpriseId) {
        this.fEnterpriseId = FEnterpriseId;
    }

    public String getFEnterpriseName() {
        return fEnterpriseName;
    }

    public void setFEnterpriseName(String FEnterpriseName) {
        this.fEnterpriseName = FEnterpriseName;
    }

    public String getFLogo() {
        return fLogo;
    }

    public void setFLogo(String FLogo) {
        this.fLogo = FLogo;
    }

    public String getFMobile() {
        return fMobile;
    }

    public void setFMobile(String FMobile) {
        this.fMobile = FMobile;
    }

    public String getFNickName() {
        return fNickName;
    }

    public void setFNickName(String FNickName) {
        this.fNickName = FNickName;
    }

    public String getFOpenID() {
        return fOpenID;
    }

    public void setFOpenID(String FOpenID) {
        this.fOpenID = FOpenID;
    }

    public String getFPassword() {
        return fPassword;
    }

    public void setFPassword(String FPassword) {
        this.fPassword = FPassword;
    }

    public int getFPoints() {
        return fPoints;
    }

    public void setFPoints(int FPoints) {
        this.fPoints = FPoints;
    }

    public String getFPosition() {
        return fPosition;
    }

    public void setFPosition(String FPosition) {
        this.fPosition = FPosition;
    }

    public String getFSecretKey() {
        return fSecretKey;
    }

    public void setFSecretKey(String FSecretKey) {
        this.fSecretKey = FSecretKey;
    }

    public String getFSex() {
        return fSex;
    }

    public void setFSex(String FSex) {
        this.fSex = FSex;
    }

    /**
     * fStatus here is a bare int with no mapping in this class, unlike HidhandleListBean, where
     * getItemType turns its own fStatus into a view type.
     */
    public int getFStatus() {
        return fStatus;
    }

    public void setFStatus(int FStatus) {
        this.fStatus = FStatus;
    }

    /**
     * fUserType is returned as the raw int; any branching on its value has to be done by the
     * caller.
     */
    public int getFUserType() {
        return fUserType;
    }

    public void setFUserType(int FUserType) {
        this.fUserType = FUserType;
    }
}
