package app.repository2;

import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;

import a.f.f.d0.a_2;

/**
 * As a subclass's type argument, ArrayList<QuotesEntity> is kept in the class file despite
 * erasure.
 */
public final class NotificationTypeToken extends a_2<ArrayList<QuotesEntity>> {
}
