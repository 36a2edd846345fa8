package app.repository2;

import com.solvino.totogo.entities.QuotesEntity;

import a.f.f.d0.a_2;

/**
 * As a subclass's type argument, QuotesEntity is kept in the class file, available for reflective
 * parsing.
 */
public final class QuoteTypeToken extends a_2<QuotesEntity> {
}
