/*
 * Carries order counts per status as strings, in two parallel groups: eight fields ending in
 * _online and seven without that suffix. Each field has a matching getter and setter and no logic,
 * so a caller that needs numbers must parse them itself and handle null for any count never set.
 * Nothing here links the two groups or checks that the status counts add up to the all count.
 */
package com.live.taoyuan.bean;

public class OrderCount {
    /**
     * Start of the _online group; a value such as "3" must be converted, for example with
     * Integer.parseInt, before it can be added or compared, and a null or empty string makes that
     * call throw NumberFormatException.
     */
    private String cancel_count_online;
    private String wait_send_count_online;
    private String wait_pay_count_online;
    private String end_count_online;
    private String wait_assessment_count_online;
    private String wait_group_count_online;
    /**
     * Stored on its own: setting cancel to "1" and wait_pay to "2" leaves this at whatever was
     * last set, or null.
     */
    private String all_count_online;
    private String wait_receive_count_online;

    public String getCancel_count_online() {
        return cancel_count_online;
    }

    public void setCancel_count_online(String cancel_count_online) {
        this.cancel_count_online = cancel_count_online;
    }

    public String getWait_send_count_online() {
        return wait_send_count_online;
    }

    public void setWait_send_count_online(String wait_send_count_online) {
        this.wait_send_count_online = wait_send_count_online;
    }

    public String getWait_pay_count_online() {
        return wait_pay_count_online;
    }

    public void setWait_pay_count_online(String wait_pay_count_online) {
        this.wait_pay_count_online = wait_pay_count_online;
    }

    public String getEnd_count_online() {
        return end_count_online;
    }

    public void setEnd_count_online(String end_count_online) {
        this.end_count_online = end_count_online;
    }

    public String getWait_assessment_count_online() {
        return wait_assessment_count_online;
    }

    public void setWait_assessment_count_online(String wait_assessment_count_online) {
        this.wait_assessment_count_online = wait_assessment_count_online;
    }

    public String getWait_group_count_online() {
        return wait_group_count_online;
    }

    public void setWait_group_count_online(String wait_group_count_online) {
        this.wait_group_count_online = wait_group_count_online;
    }

    public String getAll_count_online() {
        return all_count_online;
    }

    public void setAll_count_online(String all_count_online) {
        this.all_count_online = all_count_online;
    }

    public String getWait_receive_count_online() {
        return wait_receive_count_online;
    }

    public void setWait_receive_count_online(String wait_receive_count_online) {
        this.wait_receive_count_online = wait_receive_count_online;
    }

    /**
     * Start of the group without the _online suffix; it has no field matching
     * wait_group_count_online, so the two groups cannot be paired one to one for that status.
     */
    private String all_count;
    private String cancel_count;
    private String wait_receive_count;
    private String wait_send_count;
    private String end_count;
    private String wait_pay_count;
    private String wait_assessment_count;


    public String getAll_count() {
        return all_count;
    }

    public void setAll_count(String all_count) {
        this.all_count = all_count;
    }

    public String getCancel_count() {
        return cancel_count;
    }

    public void setCancel_count(String cancel_count) {
        this.cancel_count = cancel_count;
    }

    public String getWait_receive_count() {
        return wait_receive_count;
    }

    public void setWait_receive_count(String wait_receive_count) {
        this.wait_receive_count = wait_receive_count;
    }

    public String getWait_send_count() {
        return wait_send_count;
    }

    public void setWait_send_count(String wait_send_count) {
        this.wait_send_count = wait_send_count;
    }

    public String getEnd_count() {
        return end_count;
    }

    public void setEnd_count(String end_count) {
        this.end_count = end_count;
    }

    public String getWait_pay_count() {
        return wait_pay_count;
    }

    public void setWait_pay_count(String wait_pay_count) {
        this.wait_pay_count = wait_pay_count;
    }

    public String getWait_assessment_count() {
        return wait_assessment_count;
    }

    public void setWait_assessment_count(String wait_assessment_count) {
        this.wait_assessment_count = wait_assessment_count;
    }
}
