/*
 * Immutable holder of radius, stroke width, alpha and blur sigma for one halo layer.
 */
package com.vallerel.picko.core.designsystem.component.indicator

internal class HaloLayer(
  val radius: Float,

  val strokeWidth: Float,

  val alpha: Float,

  val blurSigma: Float
)
