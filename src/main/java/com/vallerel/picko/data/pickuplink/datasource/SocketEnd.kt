package com.vallerel.picko.data.pickuplink.datasource

/** 소켓 종료 사유. */
enum class SocketEnd { SessionCanceled, InvalidToken }
