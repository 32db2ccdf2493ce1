package com.fenraro.financemanager.core.datastore;

public final class R {
  private R() {}
}
