/*
 * One address-book entry: display name and phone number as stored.
 */
package com.vallerel.picko.data.contact.model

data class ContactModel(
    val name: String,
    val phoneNumber: String,
)
