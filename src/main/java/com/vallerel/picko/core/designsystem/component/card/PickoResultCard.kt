/*
 * Renders numbered result cards for a list the user picks from. A shared container draws the order
 * number, a text column the caller fills, and a check icon; three wrappers fill that column for
 * contact, destination and nearby-place results. The caller owns selection by passing isSelected
 * and onClick. The container adds only a temporary pressed look, which it reads from its own
 * interaction source. The destination and nearby cards share a distance/duration row and a thin
 * divider helper, and a preview stacks one of each card at a fixed width.
 */
package com.vallerel.picko.core.designsystem.component.card

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.vallerel.picko.R
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/** 결과 요약 카드. */

private val ResultCardShape: RoundedCornerShape = RoundedCornerShape(28.dp)

/**
 * 결과 카드 공통 컨테이너 + 선택 토글. slot 차이(Contact / Destination 텍스트 모양)는 호출 부가 [content]로 채운다.
 */
@Composable
fun PickoResultCard(
    order: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = PickoTheme.colors
    // The source is remembered so the same instance survives recomposition. It is also handed to
    // selectable below, so press events on the card flow back into isPressed here.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Pressed and selected look the same. A finger held down on an unselected card
    // (isSelected=false, isPressed=true) gives active=true, so it shows the raised background,
    // thick border and check until release.
    val active = isSelected || isPressed
    val background: Color = if (active) colors.surfaceRaised else colors.surfaceCard
    // Border changes from 1.25dp to 3.75dp when active. Border is only drawn and does not take
    // part in layout, so the card does not change size when it is toggled.
    val borderWidth = if (active) 3.75.dp else 1.25.dp
    val borderColor: Color = if (active) colors.borderSelected else colors.borderCard

    // Modifier order matters here. Clip comes before background so the fill follows the 28dp
    // rounded shape, and selectable comes before padding so the padded margins also respond to
    // touches. Indication is null, so the only visual feedback is the colour and border change
    // driven by active.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 145.dp)
            .clip(ResultCardShape)
            .background(background)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = ResultCardShape

            )
            .selectable(
                selected = isSelected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(start = 35.dp, top = 24.dp, end = 64.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 80dp slot centres the number, so a one-digit and a two-digit order keep the
        // text columns at the same x position across cards.
        Box(
            modifier = Modifier.width(80.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The number is the order argument as given; the card does not check that it is
            // positive or unique.
            Text(
                text = order.toString(),
                color = colors.accent,
                style = PickoTheme.typography.title.titleLarge,
            )
        }

        // Number slot (80dp) plus this spacer (31dp) plus start padding (35dp) puts the text
        // column 146dp from the card's left edge.
        Spacer(Modifier.width(31.dp))

        // weight(1f) gives the column all the width left after the number slot, the spacer and the
        // icon. The caller's children are stacked with a 12dp gap between each.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )

        // 선택되었거나 눌린 상태에서 체크 아이콘 표시
        if (active) {
            // The icon is composed only while active, so the text column loses 46dp of width on
            // press or select and long text may rewrap. It has no contentDescription because
            // selectable already exposes the selected state to accessibility.
            Icon(
                imageVector = PickoIcons.check,
                contentDescription = null,
                modifier = Modifier.size(46.dp),
                tint = colors.borderSelected,
            )
        }
    }
}

/** Contact 경로 결과 카드 — [이름 / 전화번호] */
@Composable
fun PickoContactResultCard(
    order: Int,
    name: String,
    phone: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Passes state and modifier straight through and supplies two lines: the name in title style
    // above the phone in the smaller label style.
    PickoResultCard(
        order = order,
        isSelected = isSelected,
        onClick = onClick,
        modifier = modifier,
        content = {
            Text(
                text = name,
                color = PickoTheme.colors.textPrimary,
                style = PickoTheme.typography.title.titleLarge,
            )
            Text(
                text = phone,
                color = PickoTheme.colors.textSecondary,
                style = PickoTheme.typography.label.labelMedium,
            )
        },
    )
}

/** Destination 경로 결과 카드 — [목적지명 / 거리 · 예상 시간 (/ 톨비)] */
@Composable
fun PickoPlaceResultCard(
    order: Int,
    name: String,
    distanceText: String,
    durationText: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tollFeeText: String? = null,
) {
    // Colours and label style are read once, so the content lambda and both toll texts share them.
    val colors = PickoTheme.colors
    val labelStyle = PickoTheme.typography.label.labelMedium
    PickoResultCard(
        order = order,
        isSelected = isSelected,
        onClick = onClick,
        modifier = modifier,
        content = {
            Text(
                text = name,
                color = colors.textPrimary,
                style = PickoTheme.typography.title.titleLarge,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DistanceAndDuration(
                    distanceText = distanceText,
                    durationText = durationText,
                )
                // The toll segment appears only when tollFeeText is non-null; an empty string
                // still shows the divider and label. In the preview, "1,000원" renders a
                // separator-coloured divider, the localized toll label in muted colour, then the
                // amount in accent text colour.
                if (tollFeeText != null) {
                    InlineDivider(color = colors.separator)
                    Text(
                        text = stringResource(R.string.result_card_toll_label),
                        color = colors.textMuted,
                        style = labelStyle,
                    )
                    Text(
                        text = tollFeeText,
                        color = colors.accentText,
                        style = labelStyle,
                    )
                }
            }
        },
    )
}

/** NearbyDestination 경로 결과 카드 — [장소명 / 거리 · 예상 시간 | 추천 문구] */
@Composable
fun PickoNearbyPlaceResultCard(
    order: Int,
    name: String,
    distanceText: String,
    durationText: String,
    recommendation: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = PickoTheme.colors
    // Unlike the destination card, the divider and recommendation text are always present. The row
    // uses 14dp spacing instead of 10dp, and the divider takes the accentText colour rather than
    // separator.
    PickoResultCard(
        order = order,
        isSelected = isSelected,
        onClick = onClick,
        modifier = modifier,
        content = {
            Text(
                text = name,
                color = colors.textPrimary,
                style = PickoTheme.typography.title.titleLarge,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DistanceAndDuration(
                    distanceText = distanceText,
                    durationText = durationText,
                )
                // The divider shares the recommendation's colour, so the divider and the
                // recommendation read as one accented unit after the distance/duration pair.
                InlineDivider(color = colors.accentText)
                Text(
                    text = recommendation,
                    color = colors.accentText,
                    style = PickoTheme.typography.label.labelMedium,
                )
            }
        },
    )
}

/** [거리 · 예상 시간] 한 줄 */
@Composable
private fun DistanceAndDuration(
    distanceText: String,
    durationText: String,
) {
    // One meta colour drives both texts and the dot, so the whole line keeps a single tone.
    val metaColor = PickoTheme.colors.textMeta
    val labelStyle = PickoTheme.typography.label.labelMedium
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = distanceText,
            color = metaColor,
            style = labelStyle,
        )
        // A 5dp filled circle separates distance from duration, with 8dp gaps on each side from
        // spacedBy.
        Box(
            modifier = Modifier
                .size(5.dp)
                .background(metaColor, CircleShape),
        )
        Text(
            text = durationText,
            color = metaColor,
            style = labelStyle,
        )
    }
}

/** 텍스트 사이 세로 구분선 */
@Composable
private fun InlineDivider(color: Color) {
    // A 2dp × 28dp bar with a 1dp corner radius, half its width, so both ends come out fully
    // rounded.
    Box(
        modifier = Modifier
            .width(2.dp)
            .height(28.dp)
            .background(color, RoundedCornerShape(1.dp)),
    )
}

@PickoCarPreview
@Composable
private fun PickoResultCardPreview() {
    PickoPreviewSurface {
        // Each card fills the maximum width, so this fixed 708dp box gives the preview a bounded
        // width to lay out against.
        Box(modifier = Modifier.width(708.dp)) {
            Column(
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // Selected and unselected contact cards sit together so both background and border
                // states can be compared.
                PickoContactResultCard(
                    order = 1,
                    name = "오늘 픽업할 홍길동",
                    phone = "010-1234-5678",
                    isSelected = true,
                    onClick = {},
                )
                PickoContactResultCard(
                    order = 2,
                    name = "내일 픽업할 홍길동",
                    phone = "010-1234-1234",
                    isSelected = false,
                    onClick = {},
                )
                PickoNearbyPlaceResultCard(
                    order = 1,
                    name = "무지개 편의점",
                    distanceText = "200m",
                    durationText = "2분",
                    recommendation = "추천",
                    isSelected = true,
                    onClick = {},
                )
                // tollFeeText is set here to exercise the optional toll segment that the other
                // calls leave at its null default.
                PickoPlaceResultCard(
                    order = 1,
                    name = "홍길동네 고깃집",
                    distanceText = "4.8km",
                    durationText = "20분",
                    tollFeeText = "1,000원",
                    isSelected = true,
                    onClick = {},
                )
            }
        }
    }
}
