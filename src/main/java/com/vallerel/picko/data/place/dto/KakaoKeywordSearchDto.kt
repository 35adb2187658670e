/*
 * Mirrors the Kakao local keyword-search JSON response, with every field defaulted so that a
 * missing key decodes to an empty value instead of failing.
 */
package com.vallerel.picko.data.place.dto

import kotlinx.serialization.Serializable

/**
 * 카카오 로컬 키워드 검색 응답 DTO.
 */
@Serializable
data class KakaoKeywordSearchDto(
    val documents: List<Document> = emptyList()
) {
    @Serializable
    data class Document(
        val id: String = "",
        val place_name: String = "",   // 카카오 JSON 원문 키 보존
        val x: String = "",
        val y: String = ""
    )
}
