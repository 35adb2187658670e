package com.vallerel.picko.core.designsystem.component.indicator

private class HaloLayer(
  val radius: Float,

  val strokeWidth: Float,

  val alpha: Float,

  val blurSigma: Float
)
