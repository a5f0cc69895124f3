/*
 * A serializable account/password pair. The comparison methods call equals on this object's own
 * values, so this object's account and password must be set before comparing, and the argument
 * must not be null.
 */
package com.lanvelor.phonetoken.util;

import java.io.Serializable;

public class Credentials implements Serializable{
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public boolean sameAccountAndPassword(Credentials tCredentials) {
        return getAccount().equals(tCredentials.getAccount()) && getPassword().equals(tCredentials.getPassword());
    }

    /**
     * Ignores the account, so different accounts with equal passwords count as the same here.
     */
    public boolean samePassword(Credentials tCredentials) {
        return getPassword().equals(tCredentials.getPassword());
    }
}
