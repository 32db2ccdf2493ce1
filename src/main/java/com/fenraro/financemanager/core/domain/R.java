package com.fenraro.financemanager.core.domain;

public final class R {
  private R() {}
}
