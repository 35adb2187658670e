/*
 * Groups integer ids for a notice's texts; secondary may be null.
 */
package com.vallerel.picko.presentation.pickup.component

private class NoticeContentIds(
    val title: Int,
    val description: Int,
    val primary: Int,
    val secondary: Int? = null,
)
