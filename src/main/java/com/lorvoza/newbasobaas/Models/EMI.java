package com.lorvoza.newbasobaas.Models;

/**
 * Inputs of the loan calculator: principal p, yearly rate r in percent, and time t.
 */
public class EMI {

    private double p;
    private double r;
    private double t;

    public double getP() {
        return p;
    }

    public void setP(double p) {
        this.p = p;
    }

    public double getR() {
        return r;
    }

    public void setR(double r) {
        this.r = r;
    }

    public double getT() {
        return t;
    }

    public void setT(double t) {
        this.t = t;
    }

}
