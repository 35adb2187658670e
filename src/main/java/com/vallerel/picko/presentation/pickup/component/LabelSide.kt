package com.vallerel.picko.presentation.pickup.component

/** 배지를 기준으로 라벨을 붙일 수 있는 네 방향. 우선 지정이 없으면 선언 순서대로 시도한다. */
enum class LabelSide { End, Start, Top, Bottom }
