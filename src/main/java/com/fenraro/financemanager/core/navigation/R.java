package com.fenraro.financemanager.core.navigation;

public final class R {
  private R() {}
}
