/*
 * Orders filter category entities by their category field using Kotlin's compareValues, where a
 * null category sorts before any non-null one.
 */
package app.feed;

import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CategoryComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((FilterCategoryEntity) first).category, ((FilterCategoryEntity) second).category);
    }
}
