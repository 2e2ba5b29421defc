/*
 * Swaps the Parse SDK's query controller for one whose find, count and getFirst methods each
 * return an already failed task, then puts the saved controller back. Both static methods reach
 * the AtomicReference that ParseCorePlugins keeps in its queryController field, through
 * reflection. Call start and stop in pairs, with stop in a finally, because the saved controller
 * lives in one static slot.
 */
package com.parse;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import bolts.Task;

/**
 * Test helper: from start() to stop(), every Parse query fails as one whose request the server or
 * network broke off, after the app's connectivity check has passed.
 */
public final class FailingQueries implements ParseQueryController {
    /**
     * Holds the controller that start replaced; a second start before stop would overwrite it with
     * the failing one.
     */
    private static ParseQueryController saved;

    public static void start() {
        saved = ParseCorePlugins.getInstance().getQueryController();
        controller().set(new FailingQueries());
    }

    public static void stop() {
        controller().set(saved);
    }

    @SuppressWarnings("unchecked")
    private static AtomicReference<ParseQueryController> controller() {
        try {
            Field field = ParseCorePlugins.class.getDeclaredField("queryController");
            field.setAccessible(true);
            return (AtomicReference<ParseQueryController>) field.get(ParseCorePlugins.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <R> Task<R> failure() {
        // Task.forError gives a task that is already faulted, so the query's callback receives
        // this ParseException and no list.
        return Task.forError(new ParseException(ParseException.CONNECTION_FAILED, "i/o failure"));
    }

    @Override
    public <T extends ParseObject> Task<List<T>> findAsync(ParseQuery.State<T> state, ParseUser user, Task<Void> cancellationToken) {
        return failure();
    }

    @Override
    public <T extends ParseObject> Task<Integer> countAsync(ParseQuery.State<T> state, ParseUser user, Task<Void> cancellationToken) {
        return failure();
    }

    @Override
    public <T extends ParseObject> Task<T> getFirstAsync(ParseQuery.State<T> state, ParseUser user, Task<Void> cancellationToken) {
        return failure();
    }
}
