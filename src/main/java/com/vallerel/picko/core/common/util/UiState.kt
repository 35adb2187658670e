/*
 * Models a load result as loading, success with data, or error with its throwable; Nothing lets
 * Loading and Error fit any UiState<T>.
 */
package com.vallerel.picko.core.common.util

sealed interface UiState<out T> {
    data object Loading : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
    data class Error(val throwable: Throwable) : UiState<Nothing>
}
