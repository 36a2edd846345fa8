package app.feed;

import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CategoryComparatorAlt<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // The result depends only on category; any element that is not a FilterCategoryEntity
        // throws ClassCastException.
        return ComparisonsKt.compareValues((Comparable) ((FilterCategoryEntity) t).category, (Comparable) ((FilterCategoryEntity) t2).category);
    }
}
