package com.fenraro.financemanager;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black_100 = 0x7f060022;

    public static int blue_500 = 0x7f060023;

    public static int green_500 = 0x7f060093;

    public static int light_green_500 = 0x7f060097;

    public static int orange_500 = 0x7f0603d3;

    public static int red_500 = 0x7f0603dc;

    public static int white = 0x7f0603ed;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_add = 0x7f0800d8;

    public static int ic_category = 0x7f0800e3;

    public static int ic_chart = 0x7f0800e4;

    public static int ic_graph = 0x7f0800ed;

    public static int ic_home = 0x7f0800ee;

    public static int ic_loans = 0x7f0800f2;

    public static int ic_settings = 0x7f080105;

    public static int ic_sync = 0x7f080106;

    public static int ic_transfer = 0x7f080107;
  }

  public static final class raw {
    private raw() {}

    public static int third_party_license_metadata = 0x7f110005;

    public static int third_party_licenses = 0x7f110006;
  }

  public static final class string {
    private string() {}

    public static int accounts = 0x7f120025;

    public static int add_transaction = 0x7f12002b;

    public static int analysis = 0x7f120033;

    public static int app_lock_description = 0x7f120038;

    public static int app_lock_title = 0x7f12003a;

    public static int app_lock_unlock = 0x7f12003b;

    public static int app_name = 0x7f12003c;

    public static int balance = 0x7f12004b;

    public static int cancel = 0x7f120063;

    public static int categories = 0x7f120064;

    public static int category_name = 0x7f120069;

    public static int category_selection_message = 0x7f12006c;

    public static int choose_color = 0x7f120072;

    public static int choose_icon = 0x7f120074;

    public static int clear_all = 0x7f120078;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12007e;

    public static int com_google_firebase_crashlytics_version_control_info = 0x7f12007f;

    public static int currency = 0x7f1200a0;

    public static int gcm_defaultSenderId = 0x7f1200e2;

    public static int google_api_key = 0x7f1200eb;

    public static int google_app_id = 0x7f1200ec;

    public static int google_crash_reporting_api_key = 0x7f1200ed;

    public static int google_storage_bucket = 0x7f1200ee;

    public static int guest = 0x7f1200f0;

    public static int hello = 0x7f1200f1;

    public static int loans = 0x7f120103;

    public static int ok = 0x7f1201d4;

    public static int project_id = 0x7f1201eb;

    public static int select = 0x7f1201ff;

    public static int settings = 0x7f12020c;

    public static int share = 0x7f120210;

    public static int title_graph = 0x7f120229;

    public static int title_home = 0x7f12022a;

    public static int total = 0x7f120230;

    public static int transaction = 0x7f120236;

    public static int transaction_summary = 0x7f12023a;

    public static int view_all = 0x7f12023f;
  }

  public static final class style {
    private style() {}

    public static int financemanager_Theme = 0x7f1304fd;

    public static int financemanager_Theme_Splash = 0x7f1304fe;

    public static int financemanager_Theme_Splash_Final = 0x7f1304ff;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f150000;

    public static int balance_widget_info = 0x7f150001;

    public static int data_extraction_rules = 0x7f150002;

    public static int provider_paths = 0x7f150007;
  }
}
