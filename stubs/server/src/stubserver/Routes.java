package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The apiCodes the server answers. Each part of the app registers its codes here, in one line.
 */
public class Routes {

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    public Routes(Store store) {
        StartCodes.register(this, store);   // 230, 9000, 231, 243, 447
        ReadCodes.register(this, store);    // 372, 110, 371, 237
        PersonCodes.register(this, store);  // 116, 242, 220, 219, 407, 422, 423
        DetailCodes.register(this, store);  // 277, 251, 255, 252, 253
        PayCodes.register(this, store);     // 191, 248, 249, 383, 385, 411, 373, 279, 438, 439, 403, 425, 448, 449, 278, 280-282
        SearchCodes.register(this, store);  // 365, 269, 368, 420, 421
        RankCodes.register(this, store);    // 270
        CategoryCodes.register(this, store); // 264, 384, 265, 427
        StoreCodes.register(this, store);   // 258, 259, 369 (and GET /store/page, the next page)
        ShelfCodes.register(this, store);   // 260, 222, 214, 374, 421 (cloud shelf; after SearchCodes), 231 slots
        AudioCodes.register(this, store);   // 409 (the audio player's progress)
        LaunchCodes.register(this, store);  // 443 (the launch action of a new install)
        DiscoverCodes.register(this, store); // 232, 433 (discover page, video flow)
        CampaignCodes.register(this, store); // 416, 417, 419 (red packets), 441, 442 (new-user gift)
        StepAdCodes.register(this, store);  // 412, 413, 414, 382, 400, 223 (walk to earn, video rewards, reading boxes, tasks)
        ComicCodes.register(this, store);   // 276, 274, 237 for free comic chapters (after ReadCodes)
        ReaderCodes.register(this, store);  // 153, 266, 450, 198, 405, 444, 404, 430, 446, 445, 376, 322, 381
        RechargeCodes.register(this, store); // 191's coupons and rights (after PayCodes), 424
    }

    public void add(String code, Handler handler) {
        handlers.put(code, handler);
    }

    public Handler get(String code) {
        return handlers.get(code);
    }
}
