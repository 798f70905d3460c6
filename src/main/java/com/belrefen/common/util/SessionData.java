/*
 * A static account list shared for the lifetime of the process; it is null until assigned and is
 * not persisted.
 */
package com.belrefen.common.util;

import com.belrefen.account.model.Account;

import java.util.List;

/**
 * 本次运行期间的帐号列表
 */
public class SessionData {

    public static List<Account> accountList;
}
