package com.vallerel.picko.data.contact.repository

import com.vallerel.picko.data.contact.model.ContactLookupResult

/**
 * One person with two different numbers comes back as Multiple, not Found.
 */
interface ContactRepository {
    /**
     * Looks up the user's address book for contacts whose display name equals [name] and returns
     * the matches as a [ContactLookupResult].
     */
    suspend fun findByName(name: String): ContactLookupResult
}
