package com.vallerel.picko.core.network.qualifier

import javax.inject.Qualifier

/** 카카오 로컬 Retrofit 한정자 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class KakaoLocalRetrofit
