/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore), whose server can't be had here: one in-process
 * document store per process. Collections hold documents by id; writes keep values as the SDK returns them
 * (whole numbers as Long, fractions as Double, java.util.Date as com.google.firebase.Timestamp, beans as maps)
 * and resolve FieldValue.increment/serverTimestamp; queries filter, order and limit as Firestore does.
 * Results are real play-services Tasks completed on the main thread.
 *
 * Setting -Dfirestore.seed=FILE loads documents when the store is made: a JSON object
 * {"Collection": {"docId": {"field": value, ...}, ...}, ...}; an object holding just "seconds" and
 * "nanoseconds" becomes a Timestamp. Tests empty the store with FirebaseFirestore.clearStore().
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class FirebaseFirestore {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static FirebaseFirestore instance;

    /** Documents by collection, then by id (in id order, Firestore's default order). */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore() {
        String seed = System.getProperty("firestore.seed");
        if (seed != null) {
            loadSeed(seed);
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** For tests: removes every document of the store. */
    public static void clearStore() {
        FirebaseFirestore store = getInstance();
        synchronized (store) {
            store.collections.clear();
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // ---- store, used by the references and queries of this package (always on the main thread) ----

    synchronized Map<String, Object> read(String collection, String id) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collection);
        return documents == null ? null : documents.get(id);
    }

    synchronized List<Map.Entry<String, Map<String, Object>>> readAll(String collection) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collection);
        return documents == null ? new ArrayList<>() : new ArrayList<>(documents.entrySet());
    }

    synchronized void write(String collection, String id, Map<String, Object> data) {
        collections.computeIfAbsent(collection, name -> new TreeMap<>()).put(id, data);
    }

    static String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    /** Runs the request on the main thread and completes the task there, as the SDK delivers results. */
    static <T> Task<T> onMainThread(Callable<T> request) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(request.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    // ---- values ----

    /** A document's fields from a Map or a bean (its getters), each value stored as {@link #toStored}. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toDocument(Object data, Map<String, Object> old) {
        Map<String, Object> fields = data instanceof Map ? (Map<String, Object>) data : beanToMap(data);
        Map<String, Object> document = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            String name = field.getKey();
            document.put(name, toStored(field.getValue(), old == null ? null : old.get(name)));
        }
        return document;
    }

    /** A value as the store keeps it; a FieldValue is applied to the old value of its field. */
    @SuppressWarnings("unchecked")
    static Object toStored(Object value, Object old) {
        if (value == null || value instanceof Boolean || value instanceof String || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof FieldValue) {
            return ((FieldValue) value).applyTo(old);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toStored(item, null));
            }
            return list;
        }
        return toDocument(value, old instanceof Map ? (Map<String, Object>) old : null);
    }

    /** A bean's properties, read through its public getters (getX, or isX for a boolean). */
    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Method method : bean.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                    || method.getDeclaringClass() == Object.class || method.isBridge()) {
                continue;
            }
            String name = method.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
                property = name.substring(2);
            } else {
                continue;
            }
            try {
                map.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), method.invoke(bean));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not read " + name + " of " + bean.getClass().getName(), e);
            }
        }
        return map;
    }

    /** A stored value as handed to the app: maps and lists are fresh copies the app may change. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    // ---- seed ----

    private void loadSeed(String path) {
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Could not read firestore.seed " + path, e);
        }
        for (Map.Entry<String, JsonElement> collection : root.entrySet()) {
            for (Map.Entry<String, JsonElement> document : collection.getValue().getAsJsonObject().entrySet()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> data = (Map<String, Object>) fromJson(document.getValue());
                write(collection.getKey(), document.getKey(), data);
            }
        }
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(fromJson(item));
            }
            return list;
        }
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.size() == 2 && object.has("seconds") && object.has("nanoseconds")) {
                return new Timestamp(object.get("seconds").getAsLong(), object.get("nanoseconds").getAsInt());
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (json.getAsJsonPrimitive().isBoolean()) {
            return json.getAsBoolean();
        }
        if (json.getAsJsonPrimitive().isNumber()) {
            String number = json.getAsString();
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }
        return json.getAsString();
    }
}
