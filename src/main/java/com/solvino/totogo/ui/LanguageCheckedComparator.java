package com.solvino.totogo.ui;

import a.f.c.a.j;

import com.solvino.totogo.entities.FilterLanguageEntity;

import java.util.Comparator;

/**
 * The arguments are passed in swapped order, which reverses the result of j.a for the checked
 * flags.
 */
public final class LanguageCheckedComparator<T> implements Comparator<T> {
    public final int compare(T a2, T b2) {
        return j.a(((FilterLanguageEntity) b2).checked,
                ((FilterLanguageEntity) a2).checked);
    }
}
