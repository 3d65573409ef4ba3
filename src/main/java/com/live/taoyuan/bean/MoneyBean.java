/*
 * Holds one transfer record as Strings: a type, a creation time, the sending and receiving member
 * accounts, and the amount moved. No field is validated or converted, so any arithmetic on the
 * amount must parse it first.
 */
package com.live.taoyuan.bean;

/**
 * A transfer record.
 */
public class MoneyBean {
    private String type;
    private String create_time;
    private String member_account;
    private String recept_member_account;
    /**
     * Kept as text exactly as set, so a value such as "12.50" stays a String and is never turned
     * into a number in this class.
     */
    private String transfer_money;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMember_account() {
        return member_account;
    }

    public void setMember_account(String member_account) {
        this.member_account = member_account;
    }

    public String getRecept_member_account() {
        return recept_member_account;
    }

    public void setRecept_member_account(String recept_member_account) {
        this.recept_member_account = recept_member_account;
    }

    public String getTransfer_money() {
        return transfer_money;
    }

    public void setTransfer_money(String transfer_money) {
        this.transfer_money = transfer_money;
    }
}
