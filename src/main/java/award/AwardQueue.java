package award;

import com.tormedex.functions.bonus.bean.GetBonusBean;

import java.util.LinkedList;

/**
 * Awards won on the bonus page that wait to be shown, oldest first.
 */
public class AwardQueue {

    private static final AwardQueue INSTANCE = new AwardQueue();

    private final LinkedList<GetBonusBean.AwardItemBean> awards = new LinkedList<>();

    public static AwardQueue getInstance() {
        return INSTANCE;
    }

    /** The waiting awards; add one to queue it. */
    public LinkedList<GetBonusBean.AwardItemBean> getAwardList() {
        return awards;
    }

    public boolean hasPendingAward() {
        return !awards.isEmpty();
    }

    /** Takes the oldest waiting award; null when none waits. */
    public GetBonusBean.AwardItemBean pollAward() {
        return awards.poll();
    }

    public void clear() {
        awards.clear();
    }
}
