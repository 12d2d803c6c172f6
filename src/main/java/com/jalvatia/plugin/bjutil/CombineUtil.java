package com.jalvatia.plugin.bjutil;

import com.util.combine.CombineBase;

import java.util.ArrayList;
import java.util.List;

public class CombineUtil {

    /**
     * One int[n] per r-subset of 0..n-1, 1 at the chosen places and 0 elsewhere, the first being
     * 0..r-1; r = 0 gives one all-zero array, and r < 0 or r > n gives null.
     */
    public static List<int[]> combine(final int n, int r) {
        if (r < 0 || r > n) {
            return null;
        }
        Integer[] places = new Integer[n];
        for (int i = 0; i < n; i++) {
            places[i] = i;
        }
        final List<int[]> list = new ArrayList<int[]>();
        new CombineBase<Integer>(places, r) {
            @Override
            public void sequence(List<Integer> lst) {
                int[] flags = new int[n];
                for (int i : lst) {
                    flags[i] = 1;
                }
                list.add(flags);
            }
        };
        return list;
    }
}
