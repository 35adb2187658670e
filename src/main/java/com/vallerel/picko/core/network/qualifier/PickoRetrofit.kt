package com.vallerel.picko.core.network.qualifier

import javax.inject.Qualifier

/** 피코 서버 Retrofit 한정자 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PickoRetrofit
