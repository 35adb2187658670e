package com.vallerel.picko.core.network.qualifier

import javax.inject.Qualifier

/** 카카오모빌리티 Retrofit 한정자 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class KakaoMobilityRetrofit
