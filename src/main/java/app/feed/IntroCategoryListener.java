package app.feed;

import com.solvino.totogo.entities.FilterCategoryEntity;

import app.callback.CategoryFilter;

/**
 * This listener changes the fragment's own categories list, so each toggle changes the list that
 * onClick reads.
 */
public final class IntroCategoryListener implements CategoryFilter {
    public final IntroFragment intro;
    public final String language;

    @Override
    public void onCategoryToggled(String category, boolean checked) {
        // Put the entry with the new state where the old one was, then drop the old one
        int index = this.intro.categories.indexOf(new FilterCategoryEntity(category, this.language, !checked));
        // If no entry with the opposite state exists, indexOf gives -1 and add throws
        // IndexOutOfBoundsException.
        this.intro.categories.add(index, new FilterCategoryEntity(category, this.language, checked));
        this.intro.categories.remove(new FilterCategoryEntity(category, this.language, !checked));
    }

    public IntroCategoryListener(IntroFragment introFragment, String language) {
        this.intro = introFragment;
        this.language = language;
    }
}
