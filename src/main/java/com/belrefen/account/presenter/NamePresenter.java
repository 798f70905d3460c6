/*
 * Contract for loading the user's name from the server and submitting a new one.
 */
package com.belrefen.account.presenter;

public interface NamePresenter {
    void loadName();

    void updateName(String name);
}
