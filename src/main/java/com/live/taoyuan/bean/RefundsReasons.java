/*
 * Pairs a reason's text with a selection flag.
 */
package com.live.taoyuan.bean;

/**
 * A refund reason; selected is client-side.
 */
public class RefundsReasons {
    private String reason_name;
    /**
     * Starts false. Setting it does not touch other instances, so any single-choice rule is kept
     * by the caller.
     */
    private boolean selected;

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
