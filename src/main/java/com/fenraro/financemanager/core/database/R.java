package com.fenraro.financemanager.core.database;

public final class R {
  private R() {}
}
