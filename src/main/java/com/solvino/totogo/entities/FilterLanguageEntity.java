/*
 * Holds one filter language and its checked state as an immutable value. Equality and hash use
 * both fields, so the same language checked and unchecked gives two unequal values.
 */
package com.solvino.totogo.entities;

import java.util.Objects;

/** One language in a filter, and whether it is checked. */
public final class FilterLanguageEntity {
    public final String language;
    public final boolean checked;

    public FilterLanguageEntity(String language, boolean checked) {
        this.language = language;
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Null fails the instanceof test and gives false.
        if (!(o instanceof FilterLanguageEntity)) return false;
        FilterLanguageEntity other = (FilterLanguageEntity) o;
        return checked == other.checked && Objects.equals(language, other.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(language, checked);
    }
}
