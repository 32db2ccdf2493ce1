package com.fenraro.financemanager.core.settings;

public final class R {
  private R() {}
}
