/*
 * Describes the noRippleClickable modifier as a data-class element. Compose compares elements by
 * equality, creates a NoRippleClickableNode once, and calls update to copy the new values onto
 * that node when an unequal element arrives.
 */
package com.vallerel.picko.core.common.extensions

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.Role

internal data class NoRippleClickableElement(
    val enabled: Boolean,
    val onClickLabel: String?,
    val role: Role?,
    val onClick: () -> Unit,
) : ModifierNodeElement<NoRippleClickableNode>() {
    override fun create() = NoRippleClickableNode(enabled, onClickLabel, role, onClick)

    /**
     * Reuses the existing node rather than creating one, so every field must be copied here or the
     * node keeps stale values.
     */
    override fun update(node: NoRippleClickableNode) {
        node.enabled = enabled
        node.onClickLabel = onClickLabel
        node.role = role
        node.onClick = onClick
    }

    /**
     * onClick is left out of the inspector properties; only the three plain values are listed.
     */
    override fun InspectorInfo.inspectableProperties() {
        name = "noRippleClickable"
        properties["enabled"] = enabled
        properties["onClickLabel"] = onClickLabel
        properties["role"] = role
    }
}
