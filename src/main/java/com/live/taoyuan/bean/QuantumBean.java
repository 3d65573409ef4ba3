/*
 * Holds an application state and a QR value as unchecked Strings with plain getters and setters.
 */
package com.live.taoyuan.bean;

/**
 * A consumer-merchant (quantum) application.
 */
public class QuantumBean {
    private String apply_state;
    /**
     * Stored as given text; this class does not encode or render it.
     */
    private String quantum_qr;

    public String getQuantum_qr() {
        return quantum_qr;
    }

    public void setQuantum_qr(String quantum_qr) {
        this.quantum_qr = quantum_qr;
    }

    public String getApply_state() {
        return apply_state;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }
}
