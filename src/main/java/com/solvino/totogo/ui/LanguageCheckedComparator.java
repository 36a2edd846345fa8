package com.solvino.totogo.ui;

import kotlin.comparisons.ComparisonsKt;

import com.solvino.totogo.entities.FilterLanguageEntity;

import java.util.Comparator;

/**
 * The arguments are passed in swapped order, which reverses the result of compareValues for the
 * checked flags.
 */
public final class LanguageCheckedComparator<T> implements Comparator<T> {
    public final int compare(T a2, T b2) {
        return ComparisonsKt.compareValues(((FilterLanguageEntity) b2).checked,
                ((FilterLanguageEntity) a2).checked);
    }
}
