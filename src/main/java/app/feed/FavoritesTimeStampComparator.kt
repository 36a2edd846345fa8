/*
 * Orders QuotesEntityTimeStamp entries newest first by their time. Sort types 0 and 1 give the
 * same order, and any other type throws NullPointerException.
 */
package app.feed

import com.solvino.totogo.entities.QuotesEntityTimeStamp

class FavoritesTimeStampComparator <T> ( private val sortType: Int) : kotlin.Comparator<T>  {
    override fun compare(first: T, second: T): Int {
        return when (sortType) {
            0 -> {
                val secondDate = second as QuotesEntityTimeStamp
                val firstDate = first as QuotesEntityTimeStamp
                // The arguments are swapped to reverse the natural order: first at 10 s and second
                // at 5 s give compareValues(5, 10) < 0, so first comes earlier.
                compareValues(secondDate.time, firstDate.time)
            }

            1 -> {
                val secondDate = second as QuotesEntityTimeStamp
                val firstDate = first as QuotesEntityTimeStamp
                compareValues(secondDate.time, firstDate.time)
            }
            else -> throw NullPointerException()
        }
    }
}
