/*
 * Calls note/ followed by the action name, with parameters chained through with. A list action
 * fills notes; any other action fills note.
 */
package com.belrefen.tiku.task;

import com.belrefen.tiku.model.Note;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 笔记：get / save 一道题的笔记（note），list 学员的全部笔记（notes）
 */
public class NoteTask extends TikuTask {
    public Note note;
    public List<Note> notes;
    private final boolean list;

    public NoteTask(Object listener, short taskId, String action) {
        super(listener, taskId, "note/" + action);
        // Only the exact action list parses an array; get, save or any other name parses a single
        // Note.
        list = "list".equals(action);
    }

    public NoteTask with(String key, Object value) {
        put(key, value);
        return this;
    }

    @Override
    protected void parseData(String data) {
        if (list) {
            notes = GSON.fromJson(data, new TypeToken<List<Note>>() {
            }.getType());
        } else {
            note = GSON.fromJson(data, Note.class);
        }
    }
}
