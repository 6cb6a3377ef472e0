// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): conversation memory keeping the last N rounds.
package com.iflytek.sparkchain.core;

import java.util.ArrayDeque;
import java.util.Deque;

public class Memory {
    private final int window;
    private final Deque<String[]> rounds = new ArrayDeque<>();

    private Memory(int window) {
        this.window = window;
    }

    public static Memory windowMemory(int window) {
        if (window < 0) {
            throw new IllegalArgumentException("window must be >= 0");
        }
        return new Memory(window);
    }

    /**
     * Rounds here only feed the count in LLM's context note, and their text is never read back,
     * unlike SparkChain, whose memory supplies the history to the model.
     */
    synchronized void add(String question, String answer) {
        if (window == 0) {
            return;
        }
        rounds.addLast(new String[]{question, answer});
        while (rounds.size() > window) {
            rounds.removeFirst();
        }
    }

    synchronized int size() {
        return rounds.size();
    }

    synchronized void clear() {
        rounds.clear();
    }
}
