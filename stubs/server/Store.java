/*
 * Part of the back-office stand-in (see Server.java): the in-memory tables.
 * A table is a List of rows; a row is a Map of field -> value (String mostly; Lists/Maps allowed).
 * Seeded at start from seed.json, then each part's seed<Part>.json in the parts' order, in the given folder: each file is one
 * JSON object {"Table": [row, ...], ...}; rows of the same table from several files are appended.
 * Field values are compared as text (a missing field counts as ""). All access happens under the
 * server's single lock, so handlers need no locking of their own.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    static void load(File dir, String[] parts) throws Exception {
        List<File> files = new ArrayList<>(List.of(new File(dir, "seed.json")));
        for (String part : parts) files.add(new File(dir, "seed" + part + ".json"));
        for (File f : files) {
            if (!f.isFile()) continue;
            Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> t : seed.entrySet())
                for (Object row : (List<Object>) t.getValue()) rows(t.getKey()).add((Map<String, Object>) row);
            System.out.println("seed " + f.getName() + ": " + seed.keySet());
        }
    }

    /** The live table (created empty if unknown): add/remove rows directly if you like. */
    static List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Field value as text, "" if absent. */
    static String s(Map<String, ?> row, String field) { return text(row == null ? null : row.get(field)); }

    /** A value as text: null -> "", numbers and booleans as written, lists/maps as JSON text. */
    static String text(Object v) {
        return v == null ? "" : v instanceof String ? (String) v : v instanceof Number || v instanceof Boolean ? v.toString() : Json.write(v);
    }

    /** Rows where every given field equals the given value: find("Taluka", "City_ID", "1"). */
    static List<Map<String, Object>> find(String table, Object... fieldValue) {
        return select(table, false, fieldValue);
    }

    /** Like find, but a criterion whose value is null or "" matches every row (list filters: "" = any). */
    static List<Map<String, Object>> filter(String table, Object... fieldValue) {
        return select(table, true, fieldValue);
    }

    private static List<Map<String, Object>> select(String table, boolean blankIsAny, Object... fv) {
        List<Map<String, Object>> out = new ArrayList<>();
        rows:
        for (Map<String, Object> row : rows(table)) {
            for (int i = 0; i < fv.length; i += 2) {
                String want = fv[i + 1] == null ? "" : fv[i + 1].toString();
                if (blankIsAny && want.isEmpty()) continue;
                if (!s(row, fv[i].toString()).equals(want)) continue rows;
            }
            out.add(row);
        }
        return out;
    }

    /** First row of find(...), or null. */
    static Map<String, Object> first(String table, Object... fieldValue) {
        List<Map<String, Object>> l = find(table, fieldValue);
        return l.isEmpty() ? null : l.get(0);
    }

    /** 1 + the largest numeric value of idField in the table, as text ("1" for an empty table). */
    static String nextId(String table, String idField) {
        long max = 0;
        for (Map<String, Object> row : rows(table))
            try { max = Math.max(max, Long.parseLong(s(row, idField))); } catch (NumberFormatException ignored) { }
        return String.valueOf(max + 1);
    }

    /** Adds the row; if idField is given and the row has no value for it, assigns nextId. Returns the row. */
    static Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        if (idField != null && s(r, idField).isEmpty()) r.put(idField, nextId(table, idField));
        rows(table).add(r);
        return r;
    }

    /** Puts every change into each row whose field equals value; returns how many rows changed. */
    static int update(String table, String field, Object value, Map<String, ?> changes) {
        List<Map<String, Object>> l = find(table, field, value);
        for (Map<String, Object> row : l) row.putAll(changes);
        return l.size();
    }

    /** Removes the rows whose field equals value; returns how many. */
    static int delete(String table, String field, Object value) {
        List<Map<String, Object>> l = find(table, field, value);
        rows(table).removeAll(l);
        return l.size();
    }
}
