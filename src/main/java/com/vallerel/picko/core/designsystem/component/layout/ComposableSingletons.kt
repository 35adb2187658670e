/*
 * Holds two empty composable ColumnScope lambdas in nested objects, so each read yields the same
 * no-op instance.
 */
package com.vallerel.picko.core.designsystem.component.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletons {
    object PickoScreenFrame {
        val emptyContent: @Composable ColumnScope.() -> Unit = {}

        val emptyContentSecondary: @Composable ColumnScope.() -> Unit = {}
    }
}
