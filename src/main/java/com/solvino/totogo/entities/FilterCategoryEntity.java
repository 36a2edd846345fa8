/*
 * Holds one filter category tied to a language, with its checked state, as an immutable value.
 * Equality and hash cover all three fields.
 */
package com.solvino.totogo.entities;

import java.util.Objects;

/** One category of one language in a filter, and whether it is checked. */
public final class FilterCategoryEntity {
    public final String category;
    public final String language;
    public final boolean checked;

    public FilterCategoryEntity(String category, String language, boolean checked) {
        this.category = category;
        this.language = language;
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Null and objects of other types fail the instanceof test, so they are never equal to an
        // entry.
        if (!(o instanceof FilterCategoryEntity)) return false;
        FilterCategoryEntity other = (FilterCategoryEntity) o;
        return checked == other.checked && Objects.equals(category, other.category)
                && Objects.equals(language, other.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(category, language, checked);
    }
}
