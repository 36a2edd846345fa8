/*
 * Orders filter category entities by their category string, using Kotlin's compareValues so that a
 * null category sorts before any non-null one.
 */
package com.solvino.totogo.ui;

import kotlin.comparisons.ComparisonsKt;

import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.Comparator;

public final class SortedCategoryNameComparator<T> implements Comparator<T> {
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((FilterCategoryEntity) first).category, ((FilterCategoryEntity) second).category);
    }
}
