/*
 * Holds one process-wide, in-memory list of replay names, with every access locked on that list.
 * copy returns a snapshot, so callers can iterate without holding the lock. Names are trimmed, and
 * null or blank names are skipped. Duplicates are kept, and out-of-range indexes are ignored
 * rather than thrown.
 */
package com.drameto.client.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-memory queue of replay names. All access is synchronized on the backing list.
 */
public final class ReplayQueueState {
    private static final List<String> ENTRIES = new ArrayList<>();

    private ReplayQueueState() {
    }

    public static List<String> copy() {
        synchronized (ENTRIES) {
            return new ArrayList<>(ENTRIES);
        }
    }

    public static int size() {
        synchronized (ENTRIES) {
            return ENTRIES.size();
        }
    }

    public static void clear() {
        synchronized (ENTRIES) {
            ENTRIES.clear();
        }
    }

    /**
     * Replaces the whole contents under one lock. A null list simply empties the queue.
     */
    public static void setFrom(List<String> names) {
        synchronized (ENTRIES) {
            ENTRIES.clear();
            if (names != null) {
                for (String n : names) {
                    if (n != null && !n.isBlank()) {
                        ENTRIES.add(n.trim());
                    }
                }
            }
        }
    }

    public static void add(String name) {
        // This check reads only the argument, so it can run before the lock is taken.
        if (name == null || name.isBlank()) {
            return;
        }
        synchronized (ENTRIES) {
            ENTRIES.add(name.trim());
        }
    }

    public static void removeAt(int index) {
        synchronized (ENTRIES) {
            if (index >= 0 && index < ENTRIES.size()) {
                ENTRIES.remove(index);
            }
        }
    }

    public static void moveUp(int index) {
        synchronized (ENTRIES) {
            // For example, with 3 entries, moveUp(0) does nothing and moveUp(2) swaps positions 2
            // and 1.
            if (index <= 0 || index >= ENTRIES.size()) {
                return;
            }
            Collections.swap(ENTRIES, index, index - 1);
        }
    }

    public static void moveDown(int index) {
        synchronized (ENTRIES) {
            // The last index cannot move down. On an empty list, size()-1 is -1, so every index
            // returns early.
            if (index < 0 || index >= ENTRIES.size() - 1) {
                return;
            }
            Collections.swap(ENTRIES, index, index + 1);
        }
    }
}
