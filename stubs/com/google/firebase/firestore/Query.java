/*
 * Stand-in for Cloud Firestore's Query (com.google.firebase.firestore), which is not served: filters, order
 * and limit over one collection of the in-process store (see FirebaseFirestore). As in Firestore, a range
 * filter only matches values of its own type (numbers, timestamps, strings), orderBy leaves out documents
 * lacking the field, ties are ordered by document id, and each call returns a new query.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Builder calls copy the lists they extend, so one query can be narrowed in several ways. get()
 * keeps matching documents, sorts them by each order and then by id in the last order's direction,
 * and cuts the list to the limit.
 */
public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private enum Operator {
        EQUAL,
        LESS_THAN,
        LESS_THAN_OR_EQUAL
    }

    private static final class Filter {
        final String field;
        final Operator operator;
        final Object value;

        Filter(String field, Operator operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders,
                  long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(new Filter(field, Operator.EQUAL, FirebaseFirestore.toStored(value, null)));
    }

    /**
     * A null value in either range filter gives a filter that matches no document here, whereas
     * Firestore rejects a range filter on null with an IllegalArgumentException.
     */
    public Query whereLessThan(String field, Object value) {
        return where(new Filter(field, Operator.LESS_THAN, FirebaseFirestore.toStored(value, null)));
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(new Filter(field, Operator.LESS_THAN_OR_EQUAL, FirebaseFirestore.toStored(value, null)));
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> more = new ArrayList<>(orders);
        more.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, more, limit);
    }

    /**
     * Any limit is accepted here: a negative one means no limit and zero gives no documents,
     * whereas Firestore rejects a limit that is not positive with an IllegalArgumentException.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.onMainThread(() -> {
            List<Map.Entry<String, Map<String, Object>>> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> document : firestore.readAll(collectionPath)) {
                if (matches(document.getValue())) {
                    found.add(document);
                }
            }
            Comparator<Map.Entry<String, Map<String, Object>>> byId = Map.Entry.comparingByKey();
            if (!orders.isEmpty() && orders.get(orders.size() - 1).direction == Direction.DESCENDING) {
                byId = byId.reversed();
            }
            Comparator<Map.Entry<String, Map<String, Object>>> order = null;
            for (Order o : orders) {
                Comparator<Map.Entry<String, Map<String, Object>>> byField =
                        (a, b) -> compare(a.getValue().get(o.field), b.getValue().get(o.field));
                if (o.direction == Direction.DESCENDING) {
                    byField = byField.reversed();
                }
                order = order == null ? byField : order.thenComparing(byField);
            }
            Collections.sort(found, order == null ? byId : order.thenComparing(byId));
            if (limit >= 0 && found.size() > limit) {
                found = found.subList(0, (int) limit);
            }
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> document : found) {
                documents.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
            }
            return new QuerySnapshot(documents);
        });
    }

    private Query where(Filter filter) {
        List<Filter> more = new ArrayList<>(filters);
        more.add(filter);
        return new Query(firestore, collectionPath, more, orders, limit);
    }

    private boolean matches(Map<String, Object> data) {
        for (Order order : orders) {
            if (!data.containsKey(order.field)) {
                return false;
            }
        }
        for (Filter filter : filters) {
            if (!data.containsKey(filter.field)) {
                return false;
            }
            Object value = data.get(filter.field);
            if (filter.operator == Operator.EQUAL) {
                if (typeOrder(value) != typeOrder(filter.value) || compare(value, filter.value) != 0) {
                    return false;
                }
            } else {
                // A range filter only compares values of one type; null takes no part in it.
                if (value == null || typeOrder(value) != typeOrder(filter.value)) {
                    return false;
                }
                int c = compare(value, filter.value);
                if (filter.operator == Operator.LESS_THAN ? c >= 0 : c > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Firestore's order of value types: null, booleans, numbers, timestamps, strings, then the rest. */
    private static int typeOrder(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Timestamp) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    private static int compare(Object a, Object b) {
        int types = Integer.compare(typeOrder(a), typeOrder(b));
        if (types != 0) {
            return types;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        // Values after strings (arrays, maps, bytes and others) share one rank here and are only
        // told equal or not, unlike Firestore, which ranks and orders each of those types.
        return a == null || a.equals(b) ? 0 : 1;
    }
}
