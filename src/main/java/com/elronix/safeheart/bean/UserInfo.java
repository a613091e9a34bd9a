/*
 * Holds a user's login, profile and enterprise details, including role, points and a secret key,
 * as plain fields with getters and setters. The one linked pair is the enterprise id:
 * setFEnterpriseId also writes currentEnterpriseId, so the two match after that call until
 * setCurrentEnterpriseId changes the current one alone.
 */
package com.elronix.safeheart.bean;

public class UserInfo {
    private String fEnterpriseId;
    private String fEnterpriseName;
    private String fLogo;//企业logo
    private String fEntUserId;//企业下的员工ID
    private String fMobile;//登陆电话
    private String fPassword;//密码
    /**
     * The int fields here read 0 when never set, so an unset value can't be told apart from an
     * explicit 0.
     */
    private int fUserType;
    private String fPositionName;//职位
    private String fUserLogo;//用户logo
    private int fPoints;//安全币

    private String fAddress;//企业地址
    private String fEmployeeName;//员工名字
    private String fSex;//性别
    private String fEnigineerRank;
    private int fStatus;

    /**
     * Starts null and is changed either directly by its own setter or as a side effect of
     * setFEnterpriseId; only going through that setter keeps it in step with fEnterpriseId.
     */
    private String currentEnterpriseId;
    private String fSecretKey;

    /**
     * The role is kept twice, as a numeric code and as a display name. Nothing here keeps the two
     * consistent, so set both together.
     */
    private int fRoleType;
    private String fRoleTypeName;

    /**
     * Returns whichever of the two setters wrote last.
     */
    public String getCurrentEnterpriseId() {
        return currentEnterpriseId;
    }

    public void setCurrentEnterpriseId(String currentEnterpriseId) {
        this.currentEnterpriseId = currentEnterpriseId;
    }

    public int getfPoints() {
        return fPoints;
    }

    public void setfPoints(int fPoints) {
        this.fPoints = fPoints;
    }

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

    public String getFEntUserId() {
        return fEntUserId;
    }

    public void setFEntUserId(String fEntUserId) {
        this.fEntUserId = fEntUserId;
    }

    public String getFEnterpriseId() {
        return fEnterpriseId;
    }

    /**
     * Order of calls matters here. setCurrentEnterpriseId("B") followed by setFEnterpriseId("A")
     * leaves both ids at "A". The reverse order leaves fEnterpriseId at "A" and
     * currentEnterpriseId at "B".
     */
    public void setFEnterpriseId(String fEnterpriseId) {
        this.fEnterpriseId = fEnterpriseId;
        setCurrentEnterpriseId(fEnterpriseId);
    }

    public String getFEnterpriseName() {
        return fEnterpriseName;
    }

    public void setFEnterpriseName(String fEnterpriseName) {
        this.fEnterpriseName = fEnterpriseName;
    }

    public String getFMobile() {
        return fMobile;
    }

    public void setFMobile(String fMobile) {
        this.fMobile = fMobile;
    }

    public String getFPassword() {
        return fPassword;
    }

    public void setFPassword(String fPassword) {
        this.fPassword = fPassword;
    }

    public int getFUserType() {
        return fUserType;
    }

    public void setFUserType(int fUserType) {
        this.fUserType = fUserType;
    }

    public String getFAddress() {
        return fAddress;
    }

    public void setFAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public String getFLogo() {
        return fLogo;
    }

    public void setFLogo(String fLogo) {
        this.fLogo = fLogo;
    }

    public String getFEmployeeName() {
        return fEmployeeName;
    }

    public void setFEmployeeName(String fEmployeeName) {
        this.fEmployeeName = fEmployeeName;
    }

    public String getFSex() {
        return fSex;
    }

    public void setFSex(String fSex) {
        this.fSex = fSex;
    }

    public String getFEnigineerRank() {
        return fEnigineerRank;
    }

    public void setFEnigineerRank(String fEnigineerRank) {
        this.fEnigineerRank = fEnigineerRank;
    }

    public int getFStatus() {
        return fStatus;
    }

    public void setFStatus(int fStatus) {
        this.fStatus = fStatus;
    }

    public String getFSecretKey() {
        return fSecretKey;
    }

    public void setFSecretKey(String fSecretKey) {
        this.fSecretKey = fSecretKey;
    }

    public int getFRoleType() {
        return fRoleType;
    }

    public void setFRoleType(int fRoleType) {
        this.fRoleType = fRoleType;
    }

    public String getFRoleTypeName() {
        return fRoleTypeName;
    }

    public void setFRoleTypeName(String fRoleTypeName) {
        this.fRoleTypeName = fRoleTypeName;
    }
}
