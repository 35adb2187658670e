/*
 * Holds a conversation's id and sequence value, both kept as strings.
 */
package ai.telrebex.playground.stt.constant

internal data class ConversationInfo(
    val conversationId: String,
    val conversationSeq: String
)
