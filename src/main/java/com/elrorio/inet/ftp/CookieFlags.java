/*
 * Ten independent boolean flags, each with its own getter and setter; a new instance has every
 * flag false, and no flag depends on another.
 */
package com.elrorio.inet.ftp;

/** The letters of an MLSx "perm" fact (RFC 3659, 7.5.5). */
public class CookieFlags {

    /**
     * One field for each of the letters a, c, d, e, f, l, m, p, r and w; a letter that is never
     * set reads as false.
     */
    private boolean a, c, d, e, f, l, m, p, r, w;

    public boolean hasFlagA() {
        return a;
    }

    public void setFlagA(boolean on) {
        a = on;
    }

    public boolean hasFlagC() {
        return c;
    }

    public void setFlagC(boolean on) {
        c = on;
    }

    public boolean hasFlagD() {
        return d;
    }

    public void setFlagD(boolean on) {
        d = on;
    }

    public boolean hasFlagE() {
        return e;
    }

    public void setFlagE(boolean on) {
        e = on;
    }

    public boolean hasFlagF() {
        return f;
    }

    public void setFlagF(boolean on) {
        f = on;
    }

    public boolean hasFlagL() {
        return l;
    }

    public void setFlagL(boolean on) {
        l = on;
    }

    public boolean hasFlagM() {
        return m;
    }

    public void setFlagM(boolean on) {
        m = on;
    }

    public boolean hasFlagP() {
        return p;
    }

    public void setFlagP(boolean on) {
        p = on;
    }

    public boolean hasFlagR() {
        return r;
    }

    public void setFlagR(boolean on) {
        r = on;
    }

    public boolean hasFlagW() {
        return w;
    }

    public void setFlagW(boolean on) {
        w = on;
    }
}
