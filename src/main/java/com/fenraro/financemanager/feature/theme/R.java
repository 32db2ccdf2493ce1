package com.fenraro.financemanager.feature.theme;

public final class R {
  private R() {
  }

  public static final class string {
    public static int choose_theme = 2131886197;

    private string() {
    }
  }
}
