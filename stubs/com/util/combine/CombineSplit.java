/*
 * Stand-in for the outside library's com.util.combine.CombineSplit, which no package registry
 * serves. Written from this project's callers.
 */
package com.util.combine;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor calls sequence once for each way of taking one element from every array, the
 * last array varying fastest.
 */
public abstract class CombineSplit<T> {

    public CombineSplit(List<T[]> lists) {
        split(lists, 0, new ArrayList<T>());
    }

    private void split(List<T[]> lists, int k, List<T> chosen) {
        if (k == lists.size()) {
            sequence(new ArrayList<T>(chosen));
            return;
        }
        for (T t : lists.get(k)) {
            chosen.add(t);
            split(lists, k + 1, chosen);
            chosen.remove(chosen.size() - 1);
        }
    }

    public abstract void sequence(List<T> list);
}
