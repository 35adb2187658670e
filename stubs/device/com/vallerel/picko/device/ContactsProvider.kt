/*
 * A stand-in for the device's contacts provider (authority com.android.contacts): it holds the
 * contacts given to the start as phone rows (ContactsContract.CommonDataKinds.Phone: display name
 * and number, one row a number) and answers queries on them: the projection's columns, a selection
 * of `<column> = ?` terms joined by AND, and a sort order's first column. Like the device's, it
 * refuses callers without READ_CONTACTS (SecurityException).
 */

package com.vallerel.picko.device

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric

class ContactsProvider : ContentProvider() {
    private val rows = CopyOnWriteArrayList<Map<String, String>>()

    fun addPhone(name: String, number: String) {
        rows += mapOf(Phone.DISPLAY_NAME to name, Phone.NUMBER to number)
    }

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        if (context!!.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("Permission Denial: reading contacts requires ${Manifest.permission.READ_CONTACTS}")
        }
        if (uri != Phone.CONTENT_URI) return null
        val columns = projection ?: arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)
        val terms = selection?.split(Regex("\\s+AND\\s+", RegexOption.IGNORE_CASE))
            ?.map { it.substringBefore('=').trim() }
            .orEmpty()
        val sortColumn = sortOrder?.trim()?.substringBefore(' ')
        val matched = rows
            .filter { row -> terms.withIndex().all { (index, column) -> row[column] == selectionArgs?.getOrNull(index) } }
            .let { list -> if (sortColumn == null) list else list.sortedBy { it[sortColumn].orEmpty() } }
        return MatrixCursor(columns).apply { matched.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun getType(uri: Uri): String? = if (uri == Phone.CONTENT_URI) Phone.CONTENT_TYPE else null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException("read-only")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("read-only")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("read-only")

    companion object {
        /** Registers the provider for com.android.contacts with the given (name, number) rows. */
        fun serve(vararg contacts: Pair<String, String>): ContactsProvider =
            Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY).also { provider ->
                contacts.forEach { (name, number) -> provider.addPhone(name, number) }
            }
    }
}
