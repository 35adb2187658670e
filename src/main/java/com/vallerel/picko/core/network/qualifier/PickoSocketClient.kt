package com.vallerel.picko.core.network.qualifier

import javax.inject.Qualifier

/** 피코 WebSocket OkHttpClient 한정자 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PickoSocketClient
