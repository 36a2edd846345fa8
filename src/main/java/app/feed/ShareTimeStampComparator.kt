/*
 * Orders QuotesEntityShareTimeStamp entries newest first by their time. Types 0, 1 and 2 all give
 * the same order, and any other type throws NullPointerException. Because of the unchecked cast,
 * other element types throw ClassCastException.
 */
package app.feed

import com.solvino.totogo.entities.QuotesEntityShareTimeStamp

class ShareTimeStampComparator <T> ( private val sortType: Int) : kotlin.Comparator<T>  {
    override fun compare(first: T, second: T): Int {
        return when (sortType) {
            0 -> {
                val secondDate = second as QuotesEntityShareTimeStamp
                val firstDate = first as QuotesEntityShareTimeStamp
                // The swap reverses the natural order, so a share at 10 s sorts before one at 5 s.
                // Entries with equal times keep their relative order, because sortedWith is
                // stable.
                compareValues(secondDate.time, firstDate.time)
            }

            1 -> {
                val secondDate = second as QuotesEntityShareTimeStamp
                val firstDate = first as QuotesEntityShareTimeStamp
                compareValues(secondDate.time, firstDate.time)
            }

            2 -> {
                val secondDate = second as QuotesEntityShareTimeStamp
                val firstDate = first as QuotesEntityShareTimeStamp
                compareValues(secondDate.time, firstDate.time)
            }
            else -> throw NullPointerException()
        }
    }
}
