/*
 * Stand-in for the outside library's com.util.combine.CombineBase, which no package registry
 * serves. Written from this project's callers.
 */
package com.util.combine;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor calls sequence once for each r-element combination of items, in index order:
 * the first call gets items 0 to r-1.
 */
public abstract class CombineBase<T> {

    public CombineBase(T[] items, int r) {
        combine(items, r, 0, new ArrayList<T>());
    }

    private void combine(T[] items, int r, int start, List<T> chosen) {
        if (chosen.size() == r) {
            sequence(new ArrayList<T>(chosen));
            return;
        }
        for (int i = start; i < items.length; i++) {
            chosen.add(items[i]);
            combine(items, r, i + 1, chosen);
            chosen.remove(chosen.size() - 1);
        }
    }

    public abstract void sequence(List<T> lst);
}
