/*
 * Per-subject account entry that AccountTask fills from JSON with Gson. find scans the list in
 * order and returns the first entry whose subjectId matches, or null if none does.
 */
package com.belrefen.account.model;

import java.util.List;

/**
 * 用户在某一科目下的帐号
 */
public class Account {

    private int subjectId;
    private String name;

    public static Account find(List<Account> list, int subjectId) {
        for (Account a : list) {
            if (a.subjectId == subjectId) {
                return a;
            }
        }
        return null;
    }

    public String getName() { return name; }
}
