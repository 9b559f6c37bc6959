package com.fenvevo.base.common.di;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the one instance of each type the library needs. The app that uses the library
 * registers its session services (ConfigProvider, LoginStateProvider, AccessTokenChecker,
 * ExpiredTokenHandler, AffiliateHelper) once at start, before any screen is created.
 */
public final class BaseCommonInjectionManager {
  private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

  private BaseCommonInjectionManager() {}

  /** Makes instance the one handed out for type, replacing any earlier one. */
  public static <T> void register(Class<T> type, T instance) {
    INSTANCES.put(type, instance);
  }

  public static <T> T getInstance(Class<T> type) {
    return type.cast(INSTANCES.get(type));
  }
}
