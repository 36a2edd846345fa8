/*
 * Captures the QuotesEntity type as a Gson TypeToken for deserialization.
 */
package app.repository;

import com.solvino.totogo.entities.QuotesEntity;

import com.google.gson.reflect.TypeToken;

public final class QuoteTypeToken extends TypeToken<QuotesEntity> {
}
