package com.vallerel.picko.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * 프리뷰용 선망 배경 + 패딩을 제공하는 공통 Surface입니다.
 * - backgroundSub 컬러로 컴포넌트 테두리를 명확히 보여줍니다.
 * - @PickoCarPreview 조합과 함께 사용하면 다양한 테마/폰트 스케일을 빠르게 확인할 수 있습니다.
 */
@Composable
fun PickoPreviewSurface(
    content: @Composable () -> Unit,
) {
    // PickoTheme wraps the Box so that backgroundSub and the content both take their colours from
    // this theme.
    PickoTheme {
        // Full width with centred content shows the component at its own width inside the 24dp
        // frame.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(PickoTheme.colors.backgroundSub)
                    .padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
