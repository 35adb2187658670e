package com.vallerel.picko.presentation.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal HomeViewModel's fully qualified name. Renaming or moving the class breaks this key.
   */
  public static String lazyClassKeyName = "com.vallerel.picko.presentation.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
