/*
 * Holds one member's record as plain fields, each with a getter and a setter: identity and login
 * values, display name and head image, status flags, money amounts and limits, and two nested
 * beans. Every scalar is kept as a String, including numbers and flags. Any arithmetic or
 * comparison therefore needs the caller to parse the text and handle null or non-numeric values
 * itself. No accessor validates, converts or copies anything.
 */
package com.live.taoyuan.bean;

/**
 * The member.
 */
public class UserBean {
    private String member_id;
    private String member_token;
    private String member_account;
    private String member_nick_name;
    private String member_head_image;
    private String member_type;
    /**
     * is_member and is_use are flags held as text, not booleans. Tests must compare strings, and a
     * null stays null rather than meaning false.
     */
    private String is_member;
    private String is_use;
    /**
     * The amounts and limits from here to member_sell_limit are Strings. Parse them before adding
     * or comparing. For example, "10.50" needs Double or BigDecimal parsing, and a null or empty
     * value makes that parsing throw.
     */
    private String sum_amount;
    private String no_come_money;
    private String obtain_member_money;
    private String total_consum;
    private String total_rebate_amount;
    private String actual_rebate_amount;
    private String member_limit;
    private String total_percentage_amount;
    private String actual_percentage_amount;
    private String member_consum_limit;
    private String member_sell_limit;
    /**
     * The nested beans are returned by reference. Changes made through the object a getter returns
     * show up in this bean. A bean absent from the data stays null.
     */
    private MerchantsBean merchantsBean;
    /**
     * The field name differs from its type's name, so under Gson its JSON key is
     * quantumCorporationBean.
     */
    private QuantumBean quantumCorporationBean;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_token() {
        return member_token;
    }

    public void setMember_token(String member_token) {
        this.member_token = member_token;
    }

    public String getMember_account() {
        return member_account;
    }

    public void setMember_account(String member_account) {
        this.member_account = member_account;
    }

    public String getMember_nick_name() {
        return member_nick_name;
    }

    public void setMember_nick_name(String member_nick_name) {
        this.member_nick_name = member_nick_name;
    }

    public String getMember_head_image() {
        return member_head_image;
    }

    public void setMember_head_image(String member_head_image) {
        this.member_head_image = member_head_image;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getSum_amount() {
        return sum_amount;
    }

    public void setSum_amount(String sum_amount) {
        this.sum_amount = sum_amount;
    }

    public String getNo_come_money() {
        return no_come_money;
    }

    public void setNo_come_money(String no_come_money) {
        this.no_come_money = no_come_money;
    }

    public String getObtain_member_money() {
        return obtain_member_money;
    }

    public void setObtain_member_money(String obtain_member_money) {
        this.obtain_member_money = obtain_member_money;
    }

    public String getTotal_consum() {
        return total_consum;
    }

    public void setTotal_consum(String total_consum) {
        this.total_consum = total_consum;
    }

    public String getTotal_rebate_amount() {
        return total_rebate_amount;
    }

    public void setTotal_rebate_amount(String total_rebate_amount) {
        this.total_rebate_amount = total_rebate_amount;
    }

    public String getActual_rebate_amount() {
        return actual_rebate_amount;
    }

    public void setActual_rebate_amount(String actual_rebate_amount) {
        this.actual_rebate_amount = actual_rebate_amount;
    }

    public String getMember_limit() {
        return member_limit;
    }

    public void setMember_limit(String member_limit) {
        this.member_limit = member_limit;
    }

    public String getTotal_percentage_amount() {
        return total_percentage_amount;
    }

    public void setTotal_percentage_amount(String total_percentage_amount) {
        this.total_percentage_amount = total_percentage_amount;
    }

    public String getActual_percentage_amount() {
        return actual_percentage_amount;
    }

    public void setActual_percentage_amount(String actual_percentage_amount) {
        this.actual_percentage_amount = actual_percentage_amount;
    }

    public String getMember_consum_limit() {
        return member_consum_limit;
    }

    public void setMember_consum_limit(String member_consum_limit) {
        this.member_consum_limit = member_consum_limit;
    }

    public String getMember_sell_limit() {
        return member_sell_limit;
    }

    public void setMember_sell_limit(String member_sell_limit) {
        this.member_sell_limit = member_sell_limit;
    }

    public MerchantsBean getMerchantsBean() {
        return merchantsBean;
    }

    public void setMerchantsBean(MerchantsBean merchantsBean) {
        this.merchantsBean = merchantsBean;
    }

    public QuantumBean getQuantumCorporationBean() {
        return quantumCorporationBean;
    }

    public void setQuantumCorporationBean(QuantumBean quantumCorporationBean) {
        this.quantumCorporationBean = quantumCorporationBean;
    }
}
