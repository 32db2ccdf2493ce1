package com.fenraro.financemanager.core.model;

public final class R {
  private R() {}
}
