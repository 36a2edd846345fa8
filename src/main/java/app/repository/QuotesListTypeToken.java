/*
 * Gson TypeToken for ArrayList<QuotesEntity>, keeping the element type despite erasure.
 */
package app.repository;

import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class QuotesListTypeToken extends TypeToken<ArrayList<QuotesEntity>> {
}
