/*
 * Renders two pickup card variants: an info card that adds a divider and an explanatory reason
 * row, and a more compact navigation status card. Both hand their data to PickupSummary, which
 * puts a pin-labelled location on the start side and two ETA columns, each built by EtaItem, on
 * the end side. The cards share one rounded shape. They differ only in padding, which string
 * resources supply the labels, and which text styles they pass down. Colors and typography come
 * from PickoTheme at each level.
 */
package com.vallerel.picko.core.designsystem.component.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.vallerel.picko.R
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoColors
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * Both cards use this shape. It is applied with clip before background, so the fill follows the
 * 28dp corners.
 */
private val SummaryCardShape = RoundedCornerShape(28.dp)

@Composable
fun PickoPickupInfoCard(
  locationName: String,
  vehicleEta: String,
  pedestrianEta: String,
  reason: String,
  modifier: Modifier = Modifier,
) {
  val colors: PickoColors = PickoTheme.colors
  // The caller's modifier comes first, so its constraints apply before the card's own fill, clip,
  // background and 32dp inner padding. Children are spaced 18dp apart.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .clip(SummaryCardShape)
      .background(colors.surface)
      .padding(32.dp),
    verticalArrangement = Arrangement.spacedBy(18.dp),
  ) {
    // The location uses titleLarge and the ETAs use labelLargeBold. The vehicle label has its own
    // pickup_info string, but the pedestrian label reuses the navigation_status one.
    PickupSummary(
      label = stringResource(R.string.pickup_info_label),
      locationName = locationName,
      locationStyle = PickoTheme.typography.title.titleLarge,
      vehicleLabel = stringResource(R.string.pickup_info_vehicle_label),
      vehicleEta = vehicleEta,
      pedestrianLabel = stringResource(R.string.navigation_status_pedestrian_label),
      pedestrianEta = pedestrianEta,
      etaStyle = PickoTheme.typography.label.labelLargeBold,
    )
    // Divider between the summary and the reason row
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(colors.separator),
    )
    // Icon and reason text sit 14dp apart and are centred vertically, so a multi-line reason stays
    // level with the 32dp icon.
    Row(
      horizontalArrangement = Arrangement.spacedBy(14.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // A null contentDescription marks the icon as decorative, and the reason text beside it
      // carries the meaning.
      Icon(
        imageVector = PickoIcons.info,
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = colors.accentText,
      )
      Text(
        text = reason,
        color = colors.textMuted,
        style = PickoTheme.typography.label.labelLarge,
      )
    }
  }
}

@Composable
fun PickoNavigationStatusCard(
  locationName: String,
  vehicleEta: String,
  pedestrianEta: String,
  modifier: Modifier = Modifier,
) {
  // A Box is enough here because there is one child. The padding is asymmetric, 32dp horizontal
  // and 22dp vertical, and there is no divider or reason row.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .clip(SummaryCardShape)
      .background(PickoTheme.colors.surface)
      .padding(horizontal = 32.dp, vertical = 22.dp),
  ) {
    // This is the same summary with a larger headlineLarge location and the labelLargeNavigation
    // ETA style. All three labels come from navigation_status strings.
    PickupSummary(
      label = stringResource(R.string.navigation_status_pickup_label),
      locationName = locationName,
      locationStyle = PickoTheme.typography.headline.headlineLarge,
      vehicleLabel = stringResource(R.string.navigation_status_vehicle_label),
      vehicleEta = vehicleEta,
      pedestrianLabel = stringResource(R.string.navigation_status_pedestrian_label),
      pedestrianEta = pedestrianEta,
      etaStyle = PickoTheme.typography.label.labelLargeNavigation,
    )
  }
}

@Composable
private fun PickupSummary(
  label: String,
  locationName: String,
  locationStyle: TextStyle,
  vehicleLabel: String,
  vehicleEta: String,
  pedestrianLabel: String,
  pedestrianEta: String,
  etaStyle: TextStyle,
) {
  val colors: PickoColors = PickoTheme.colors
  // SpaceBetween across the full width pushes the location block to the start edge and the ETA
  // block to the end edge.
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The pin-and-label row sits 12dp above the location name.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Icon(
          imageVector = PickoIcons.mapPin,
          contentDescription = null,
          modifier = Modifier.size(30.dp),
          tint = colors.accent,
        )
        Text(
          text = label,
          color = colors.textSecondary,
          style = PickoTheme.typography.label.labelSmall,
        )
      }
      Text(
        text = locationName,
        color = colors.textPrimary,
        style = locationStyle,
      )
    }
    // The order is vehicle ETA, a divider, then pedestrian ETA, with 28dp on each side of the
    // divider. The divider's height is a fixed 64dp rather than following the text height.
    Row(
      horizontalArrangement = Arrangement.spacedBy(28.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      EtaItem(label = vehicleLabel, value = vehicleEta, valueStyle = etaStyle)
      // Vertical divider between the two ETA items
      Box(
        modifier = Modifier
          .width(1.dp)
          .height(64.dp)
          .background(colors.separator),
      )
      EtaItem(label = pedestrianLabel, value = pedestrianEta, valueStyle = etaStyle)
    }
  }
}

@Composable
private fun EtaItem(
  label: String,
  value: String,
  valueStyle: TextStyle,
) {
  // The label is stacked over the value, centred horizontally, 8dp apart. The value always uses
  // accentStrong, while its style comes from the caller, so each card sets its own ETA size.
  Column(
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = label,
      color = PickoTheme.colors.textSecondary,
      style = PickoTheme.typography.label.labelSmall,
    )
    Text(
      text = value,
      color = PickoTheme.colors.accentStrong,
      style = valueStyle,
    )
  }
}

@PickoCarPreview
@Composable
private fun PickoPickupSummaryCardPreview() {
  PickoPreviewSurface {
    // Both cards are stacked 16dp apart with the same location and ETA strings, so their layouts
    // can be compared side by side.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
      PickoPickupInfoCard(
        locationName = "Sample Station Exit 1",
        vehicleEta = "3 min",
        pedestrianEta = "5 min",
        reason = "Sample pickup reason",
      )
      PickoNavigationStatusCard(
        locationName = "Sample Station Exit 1",
        vehicleEta = "3 min",
        pedestrianEta = "5 min",
      )
    }
  }
}
