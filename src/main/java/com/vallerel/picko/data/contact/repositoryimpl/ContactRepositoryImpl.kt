/*
 * Finds address-book phone entries whose display name exactly equals the given name. findByName
 * runs the contacts provider query on the IO dispatcher, copies each row into a ContactModel, and
 * lets toLookupResult dedupe by digits and choose Found, Multiple or NotFound.
 */
package com.vallerel.picko.data.contact.repositoryimpl

import android.content.Context
import android.provider.ContactsContract
import com.vallerel.picko.data.contact.model.ContactLookupResult
import com.vallerel.picko.data.contact.model.ContactModel
import com.vallerel.picko.data.contact.model.toLookupResult
import com.vallerel.picko.data.contact.repository.ContactRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : ContactRepository {

    override suspend fun findByName(name: String): ContactLookupResult = withContext(Dispatchers.IO) {
        val candidates = mutableListOf<ContactModel>()
        // The name is passed as a selection argument, not spliced into the clause; the phone table
        // has one row per number, so one contact with two numbers yields two candidates here.
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
            ),
            "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} = ?",
            arrayOf(name),
            null,
        )
        // A null cursor counts as no rows and gives NotFound; use closes the cursor even if
        // reading throws, and null column values become empty strings.
        cursor?.use {
            val nameCol = it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val phoneCol = it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)
            while (it.moveToNext()) {
                candidates.add(
                    ContactModel(
                        name = it.getString(nameCol).orEmpty(),
                        phoneNumber = it.getString(phoneCol).orEmpty(),
                    ),
                )
            }
        }
        candidates.toLookupResult()
    }
}
