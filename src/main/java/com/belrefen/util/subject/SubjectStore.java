/*
 * Stores the subject list as raw JSON in its own preferences file and parses it back with Gson on
 * request.
 */
package com.belrefen.util.subject;

import android.content.Context;

import com.belrefen.account.model.Subject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's subject list as the server sent it (a JSON array), kept for the learn tab.
 */
public final class SubjectStore {

    private static final String NAME = "subjects";

    public static void save(Context context, String subjectsJson) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("list", subjectsJson).apply();
    }

    public static List<Subject> getSubjects(Context context) {
        String json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("list", null);
        // When nothing is saved this returns a new empty list, not null as AccountStore does. The
        // explicit type argument lets both branches of the conditional be List<Subject>.
        return json == null ? new ArrayList<Subject>() : new Gson().<List<Subject>>fromJson(json, new TypeToken<List<Subject>>() { }.getType());
    }
}
