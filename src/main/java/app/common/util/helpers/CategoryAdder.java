/*
 * Static helper that appends one new FilterCategoryEntity per call to a list the caller owns.
 */
package app.common.util.helpers;

import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.ArrayList;

/**
 * Builds category filter lists.
 */
public final class CategoryAdder {
    private CategoryAdder() {
    }

    /**
     * Changes the list in place and does not check for duplicates.
     */
    public static void addCategory(String category, String language, boolean checked, ArrayList<FilterCategoryEntity> list) {
        list.add(new FilterCategoryEntity(category, language, checked));
    }
}
