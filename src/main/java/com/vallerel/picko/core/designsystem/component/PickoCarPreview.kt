package com.vallerel.picko.core.designsystem.component

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Picko 컴포넌트의 Android Studio 프리뷰를 위한 메타 어노테이션입니다.
 *
 * 용도:
 * - Compose UI를 3가지 테마(Light / Dark / Large Font)로 빠르게 검증하기 위함
 *
 * 사용 방법:
 * - `@PickoCarPreview` 를 프리뷰 컴포저블 함수에 붙여주세요.
 *
 * Preview.group 에 "Picko" 를 지정해 Android Studio 내에서 유사 컴포넌트 프리뷰를
 * 그룹화합니다. widthDp/heightDp 로 고정된 크기를 만들어 **안드로이드 스튜디오 프리뷰 내부 레이아웃**이 예측 가능하도록 돕습니다.
 */
@Preview(
    name = "PickoComponent_Light",
    group = "Picko",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    widthDp = 360,
    heightDp = 640,
)
/**
 * All three previews share the same 360x640 dp frame, so they differ only in night mode or font
 * scale.
 */
@Preview(
    name = "PickoComponent_Dark",
    group = "Picko",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 360,
    heightDp = 640,
)
@Preview(
    name = "PickoComponent_LargeFont",
    group = "Picko",
    showBackground = true,
    fontScale = 1.2f,
    widthDp = 360,
    heightDp = 640,
)
annotation class PickoCarPreview
