/*
 * Draws a full-screen loading view and builds the partly coloured message it shows. LoadingContent
 * centres a column of logo, loading indicator and text, spaced 16.dp apart. highlightedText makes
 * an AnnotatedString in which only the first match of a substring gets a colour span, ready to
 * pass in as the message.
 */
package com.vallerel.picko.presentation.pickup.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.vallerel.picko.core.designsystem.component.indicator.PickoLoadingIndicator
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * 로딩 화면 본체 (순수 Composable)
 *
 * 브랜드 로고 + 로딩 인디케이터 + 메시지 3요소를 가로 중앙에 세로로 쌓은 화면 디자인.
 *
 * @param message 로딩 메시지
 */
@Composable
fun LoadingContent(
    message: AnnotatedString,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription keeps the logo out of accessibility announcements, and the
            // fixed 308 by 90 size is applied whatever the screen width.
            Icon(
                imageVector = PickoIcons.logo,
                contentDescription = null,
                modifier = Modifier.size(width = 308.dp, height = 90.dp),
                tint = PickoTheme.colors.brandLogo,
            )

            PickoLoadingIndicator()

            Text(
                text = message,
                color = PickoTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = PickoTheme.typography.label.labelLarge,
            )
        }
    }
}

/** [template] 안에서 처음 나오는 [highlight] 부분만 [color] 로 칠한 문자열. 없으면 [template] 그대로. */
fun highlightedText(
    template: String,
    highlight: String,
    color: Color,
): AnnotatedString = buildAnnotatedString {
    // indexOf gives -1 when the highlight is absent; an empty highlight would match at 0, which is
    // why the emptiness check follows.
    val start = template.indexOf(highlight)
    if (start >= 0 && highlight.isNotEmpty()) {
        // For the template "Finding driver" with the highlight "driver", start is 8, so "Finding "
        // stays plain, "driver" is coloured and the rest from index 14 is empty.
        append(template.substring(0, start))
        withStyle(SpanStyle(color = color)) {
            append(highlight)
        }
        append(template.substring(start + highlight.length))
    } else {
        // With no match or an empty highlight, the text appears unstyled.
        append(template)
    }
}
