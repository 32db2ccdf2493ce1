package com.fenraro.financemanager.core.designsystem;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int account_balance = 0x7f080079;

    public static int account_balance_wallet = 0x7f08007a;

    public static int agriculture = 0x7f08007b;

    public static int apartment = 0x7f08007c;

    public static int apparel = 0x7f08007d;

    public static int car_rental = 0x7f080088;

    public static int car_repair = 0x7f080089;

    public static int credit_card = 0x7f08009f;

    public static int devices = 0x7f0800a5;

    public static int dinner_dining = 0x7f0800a6;

    public static int directions_bike = 0x7f0800a7;

    public static int directions_boat = 0x7f0800a8;

    public static int directions_bus = 0x7f0800a9;

    public static int directions_car = 0x7f0800aa;

    public static int diversity = 0x7f0800ab;

    public static int electric_rickshaw = 0x7f0800ac;

    public static int electric_scooter = 0x7f0800ad;

    public static int emoji_food_beverage = 0x7f0800ae;

    public static int featured_seasonal_and_gifts = 0x7f0800b0;

    public static int fitness_center = 0x7f0800b3;

    public static int flight = 0x7f0800b4;

    public static int flights_and_hotels = 0x7f0800b5;

    public static int fluid_med = 0x7f0800b6;

    public static int hiking = 0x7f0800d6;

    public static int home_health = 0x7f0800d7;

    public static int ic_no_accounts = 0x7f0800fc;

    public static int ic_no_analysis = 0x7f0800fd;

    public static int ic_no_budgets = 0x7f0800fe;

    public static int ic_no_category = 0x7f0800ff;

    public static int ic_no_grouping_available = 0x7f080100;

    public static int ic_no_transaction = 0x7f080101;

    public static int interactive_space = 0x7f08010a;

    public static int kayaking = 0x7f08010b;

    public static int laptop_chromebook = 0x7f08010c;

    public static int liquor = 0x7f08010d;

    public static int local_shipping = 0x7f08010e;

    public static int lunch_dining = 0x7f08010f;

    public static int medication = 0x7f080126;

    public static int medication_liquid = 0x7f080127;

    public static int other_admission = 0x7f08015b;

    public static int payments = 0x7f08015c;

    public static int pool = 0x7f08015d;

    public static int qr_code = 0x7f08015e;

    public static int redeem = 0x7f08015f;

    public static int restaurant = 0x7f080160;

    public static int savings = 0x7f080161;

    public static int shopping_cart = 0x7f080162;

    public static int snowmobile = 0x7f080163;

    public static int sports_esports = 0x7f080164;

    public static int sports_soccer = 0x7f080165;

    public static int sports_tennis = 0x7f080166;

    public static int store = 0x7f080167;

    public static int train = 0x7f08016b;

    public static int travel = 0x7f08016c;

    public static int wallet = 0x7f08016d;
  }

  public static final class font {
    private font() {}

    public static int roboto_black = 0x7f090001;

    public static int roboto_bold = 0x7f090002;

    public static int roboto_light = 0x7f090003;

    public static int roboto_medium = 0x7f090004;

    public static int roboto_regular = 0x7f090005;

    public static int roboto_thin = 0x7f090006;
  }

  public static final class string {
    private string() {}

    public static int add_new = 0x7f12002a;

    public static int balance = 0x7f12004b;

    public static int cancel = 0x7f120063;

    public static int change = 0x7f12006e;

    public static int choose_color = 0x7f120072;

    public static int choose_icon = 0x7f120074;

    public static int choose_web_browser = 0x7f120076;

    public static int color = 0x7f12007d;

    public static int delete = 0x7f1200b5;

    public static int delete_item_message = 0x7f1200ba;

    public static int expense = 0x7f1200cb;

    public static int icon = 0x7f1200f7;

    public static int income = 0x7f1200fa;

    public static int no_account_available = 0x7f1201b9;

    public static int no_keep = 0x7f1201bf;

    public static int ok = 0x7f1201d4;

    public static int page_name = 0x7f1201da;

    public static int select = 0x7f1201ff;

    public static int total = 0x7f120230;

    public static int transaction_summary = 0x7f12023a;

    public static int view_all = 0x7f12023f;

    public static int yes_delete = 0x7f120244;
  }
}
