/*
 * Lists sixteen event commands as plain enum constants with no attached values; result and
 * completion updates each come in plain, Rx and Tx forms.
 */
package ai.telrebex.playground.stt.constant

internal enum class EventCommand {
    UpdateSttResult,
    UpdateRxSttResult,
    UpdateTxSttResult,
    UpdateSttCompleted,
    UpdateRxSttCompleted,
    UpdateTxSttCompleted,
    UpdateServerConnected,
    UpdateEpdState,
    UpdateConversationInfo,
    ErrorRecognition,

    ReadyToSendBufferToServer,

    UpdateSttCompletedToAmbientAi,

    ReadyToStartRecognition,

    UpdateServerConnectionFail,

    UpdateRms,

    UpdateCurrentVariant
}
