/*
 * Gson TypeToken capturing ArrayList<FilterCategoryEntity> so the element type survives erasure.
 */
package app.repository;

import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class CategoryListTypeToken extends TypeToken<ArrayList<FilterCategoryEntity>> {
}
