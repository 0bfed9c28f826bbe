/*
 * Supplies empty login, logout and exit defaults for IUser, so subclasses override only what they
 * need but must still implement isSupportMethod.
 */
package com.lb.sdk.listener.impl;

import com.lb.sdk.listener.IUser;

public abstract class LBUserAdapter implements IUser {
    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {

    }

    @Override
    public abstract boolean isSupportMethod(String method);
}
