// Stand-in for the shipnet app's server (not available here): one kind of record, kept in memory.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records are JsonObjects whose fields are the app's bean field names (m_phone, mm_title, ms_state...). Each gets
 * an id in its id field: strings of increasing numbers, "1", "2"... Rows are kept in the order they were added, and
 * the objects handed out are the live records (copy them with deepCopy() before changing an answer).
 */
public final class Table {

    private final String name;
    private final String idField;
    private final List<JsonObject> rows = new ArrayList<>();
    private int next = 1;

    Table(String name, String idField) {
        this.name = name;
        this.idField = idField;
    }

    public String name() {
        return name;
    }

    public String idField() {
        return idField;
    }

    /** Gives the record the next id and keeps it; returns it. */
    public synchronized JsonObject insert(JsonObject row) {
        row.addProperty(idField, String.valueOf(next++));
        rows.add(row);
        return row;
    }

    /** The record with this id, or null. */
    public synchronized JsonObject get(String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject row : rows) {
            if (id.equals(Store.str(row, idField))) {
                return row;
            }
        }
        return null;
    }

    /** The first record whose field holds this value (compared as text), or null. */
    public synchronized JsonObject first(String field, String value) {
        for (JsonObject row : rows) {
            if (value != null && value.equals(Store.str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Every record whose field holds this value (compared as text), in the order they were added. */
    public synchronized List<JsonObject> where(String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (value != null && value.equals(Store.str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** All records, in the order they were added. */
    public synchronized List<JsonObject> all() {
        return new ArrayList<>(rows);
    }

    /** Removes the record with this id; false when there was none. */
    public synchronized boolean delete(String id) {
        JsonObject row = get(id);
        return row != null && rows.remove(row);
    }

    public synchronized int size() {
        return rows.size();
    }

    /** Sets a text field of the record with this id; false when there is no such record. */
    public synchronized boolean set(String id, String field, String value) {
        JsonObject row = get(id);
        if (row == null) {
            return false;
        }
        row.addProperty(field, value);
        return true;
    }

    /** Sets any field of the record with this id; false when there is no such record. */
    public synchronized boolean set(String id, String field, JsonElement value) {
        JsonObject row = get(id);
        if (row == null) {
            return false;
        }
        row.add(field, value);
        return true;
    }
}
