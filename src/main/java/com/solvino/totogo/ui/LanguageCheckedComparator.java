package com.solvino.totogo.ui;

import kotlin.comparisons.ComparisonsKt;

import com.solvino.totogo.entities.FilterLanguageEntity;

import java.util.Comparator;

/**
 * The arguments are passed in swapped order, which reverses the result of compareValues for the
 * checked flags.
 */
public final class LanguageCheckedComparator<T> implements Comparator<T> {
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((FilterLanguageEntity) second).checked,
                ((FilterLanguageEntity) first).checked);
    }
}
