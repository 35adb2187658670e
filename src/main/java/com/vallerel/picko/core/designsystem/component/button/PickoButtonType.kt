package com.vallerel.picko.core.designsystem.component.button

/**
 * 버튼의 시각적 스타일을 정의하는 타입입니다.
 */
enum class PickoButtonType {
    /**
     * Each value needs its own colour branch in PickoButton.
     */
    Primary,
    Secondary
}
