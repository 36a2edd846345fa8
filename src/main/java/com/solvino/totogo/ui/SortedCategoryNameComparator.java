package com.solvino.totogo.ui;

import kotlin.comparisons.ComparisonsKt;

import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.Comparator;

/**
 * Same ordering by category field as CategoryNameComparator; used for the reset list.
 */
public final class SortedCategoryNameComparator<T> implements Comparator<T> {
    public final int compare(T a2, T b2) {
        return ComparisonsKt.compareValues(((FilterCategoryEntity) a2).category, ((FilterCategoryEntity) b2).category);
    }
}
