/*
 * Classifies contact matches by how many distinct phone numbers they have: none, exactly one, or
 * several candidates for the caller to choose among.
 */
package com.vallerel.picko.data.contact.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

sealed interface ContactLookupResult {
    data class Found(val contact: ContactModel) : ContactLookupResult
    data class Multiple(val candidates: ImmutableList<ContactModel>) : ContactLookupResult
    data object NotFound : ContactLookupResult
}

internal fun List<ContactModel>.toLookupResult(): ContactLookupResult {
    // 숫자만 남긴 정규화 번호가 같은 엔트리는 하나로 합친다.
    val unique = distinctBy { it.phoneNumber.filter(Char::isDigit) }
    // E.g. entries "010-1234-5678" and "01012345678" collapse to one, giving Found with the first
    // of them.
    return when (unique.size) {
        0 -> ContactLookupResult.NotFound
        1 -> ContactLookupResult.Found(unique.single())
        else -> ContactLookupResult.Multiple(unique.toImmutableList())
    }
}
