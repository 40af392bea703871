/*
 * Checks the shared queue's editing rules: entries are trimmed when the queue is filled, moves
 * past either end are ignored, and out-of-range removals do nothing.
 */
package com.drameto.client.playlist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReplayQueueStateTest {

    @Test
    void movesAndRemovesAtTheEnds() {
        ReplayQueueState.setFrom(List.of("a", " b ", "c"));
        ReplayQueueState.moveUp(0);
        ReplayQueueState.moveDown(2);
        assertEquals(List.of("a", "b", "c"), ReplayQueueState.copy());

        // From a, b, c: moving index 2 up gives a, c, b, and moving index 0 down then gives c, a,
        // b.
        ReplayQueueState.moveUp(2);
        ReplayQueueState.moveDown(0);
        assertEquals(List.of("c", "a", "b"), ReplayQueueState.copy());

        // Indexes 3 and -1 leave c, a, b alone; removing 2 and then 0 drops b, then c.
        ReplayQueueState.removeAt(3);
        ReplayQueueState.removeAt(-1);
        ReplayQueueState.removeAt(2);
        ReplayQueueState.removeAt(0);
        assertEquals(List.of("a"), ReplayQueueState.copy());
    }
}
