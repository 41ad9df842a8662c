package app.analytics2;

/**
 * Values of the "operatefrom" extra that tells the recharge and order pages where they were
 * opened from (the simple class name of that page), and other fixed statistics values.
 */
public class AppConstants {

    // Pages that open the recharge list; RechargeListPresenterImpl maps each to its report code.
    public static final String OPERATE_FROM_E = "ReaderActivity";
    public static final String OPERATE_FROM_F = "ReaderCatelogActivity";
    public static final String OPERATE_FROM_G = "BookDetailActivity";
    public static final String OPERATE_FROM_H = "Main2Activity";
    public static final String OPERATE_FROM_I = "PersonAccountActivity";
    public static final String OPERATE_FROM_J = "CenterDetailActivity";
    public static final String OPERATE_FROM_K = "SingleOrderActivity";
    public static final String OPERATE_FROM_L = "LotOrderPageActivity";
    public static final String OPERATE_FROM_M = "MainShelfFragment";
    public static final String OPERATE_FROM_N = "MainStoreFragment";
    /** Recharge opened from a coupon. */
    public static final String OPERATE_FROM_O = "CouponActivity";
    public static final String OPERATE_FROM_P = "AudioActivity";
    public static final String OPERATE_FROM_Q = "ComicDetailChapterActivity";
    public static final String OPERATE_FROM_R = "PersonOpenVIpActivity";

    // Pages that open a comic order; ComicOrderPresenter keeps the part-from values each allows.
    public static final String OPERATE_FROM_EXT_1_3 = "ReaderActivity";
    public static final String OPERATE_FROM_EXT_2 = "BookDetailActivity";
    public static final String OPERATE_FROM_EXT_4_6_7 = "ComicDetailChapterActivity";
    public static final String OPERATE_FROM_EXT_5 = "MainShelfFragment";

    /** Recharge opened from a coupon (coupon list, coupon cell, order-retain offer). */
    public static final String RECHARGE_SOURCE = OPERATE_FROM_O;
    public static String rechargeSource = RECHARGE_SOURCE;

    /** Recharge opened from the person center. */
    public static final String PERSON_CENTER = "MainPersonalFragment";
    public static final String PERSONAL_CENTER_SOURCE = PERSON_CENTER;

    /** Reading started from the shelf. */
    public static final String SHELF_SOURCE = "MainShelfFragment";

    /** Page parameter of the links opened from the free tab's web page. */
    public static String freeWebParam = "MainFreeFragment";
}
