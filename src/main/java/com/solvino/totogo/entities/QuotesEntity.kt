package com.solvino.totogo.entities

/**
 * One quote. Kotlin callers build it with named arguments (`_language =`); Java and Gson use the public fields.
 */
class QuotesEntity(
    @JvmField var id: String?,
    @JvmField var author: String?,
    @JvmField var quote: String?,
    @JvmField var categories: ArrayList<String>?,
    _language: String?
) {
    @JvmField var language: String? = _language

    override fun equals(other: Any?): Boolean =
        other is QuotesEntity && id == other.id && author == other.author && quote == other.quote &&
            categories == other.categories && language == other.language

    override fun hashCode(): Int = listOf(id, author, quote, categories, language).hashCode()
}
