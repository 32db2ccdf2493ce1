package com.fenraro.financemanager.core.repository;

public final class R {
  private R() {}
}
