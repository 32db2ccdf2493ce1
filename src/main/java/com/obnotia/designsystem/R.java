package com.obnotia.designsystem;

public final class R {
  private R() {
  }

  public static final class font {
    public static int inter_variable = 2131296256;

    private font() {
    }
  }

  public static final class string {
    public static int feedback_text = 2131886292;

    public static int privacy_text = 2131886569;

    private string() {
    }
  }
}
