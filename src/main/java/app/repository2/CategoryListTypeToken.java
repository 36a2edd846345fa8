package app.repository2;

import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.ArrayList;

import a.f.f.d0.a_2;

/**
 * As a subclass's type argument, ArrayList<FilterCategoryEntity> is kept in the class file despite
 * erasure.
 */
public final class CategoryListTypeToken extends a_2<ArrayList<FilterCategoryEntity>> {
}
