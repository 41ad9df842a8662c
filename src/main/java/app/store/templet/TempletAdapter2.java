/*
 * Turns the store page's templets into a chain of vlayout sub-adapters. setItems and addItems copy
 * templets into items, buildViews maps each templet's viewType to one adapter or to a builder that
 * appends several, and setAdapters installs the result. The last built loading footer, VIP section
 * and Db2Adapter are kept so that page state, VIP refresh and scroll events can be routed to them.
 * markExpired and markPurchased rewrite sub-item actions in place. pageState is held here so a
 * footer created by a later rebuild starts in the current state.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.common.ListUtils;
import abtest.AbTestGate;
import app.listener.ItemScrollListener;
import app.presenter.StoreTempletController;
import app.store.section.Templet58Builder;
import app.store.section.Templet59Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.PageView.PageState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TempletAdapter2 extends DelegateAdapter implements ItemScrollListener {

    /**
     * Master list of templets that every rebuild reads. buildViews may insert a banner-ad templet
     * into it.
     */
    public List<TempletInfo> items;

    public Context context;
    public StoreTempletController callback;

    public VipStoreSection vipStoreSection;
    public LoadingAdapter footerItem;

    /**
     * Receives the scroll callbacks this adapter forwards. It stays null until a viewType 68
     * templet is built.
     */
    public Db2Adapter scrollListener;

    /**
     * Total item count captured at the end of setItems only. addItems and markExpired leave it
     * unchanged, so getCachedCount reflects the last full reset.
     */
    public int itemCount = 0;

    public PageState pageState = PageState.Loading;

    public TempletAdapter2(VirtualLayoutManager layoutHelper, boolean isUseInnerPool, Context context
            , StoreTempletController callback) {
        super(layoutHelper, isUseInnerPool);
        this.context = context;
        this.callback = callback;
        items = new ArrayList<>();
    }

    public void setItems(List<TempletInfo> sourceItems) {
        // Copies the contents rather than keeping sourceItems, so the caller's list is not changed
        // by the banner insertion in buildViews.
        items.clear();
        items.addAll(sourceItems);
        // Passing true here is the only path that inserts the banner ad, so the ad is added once
        // per full reset.
        List<DelegateAdapter.Adapter> adapters = buildViews(items, true);
        setAdapters(adapters);
        if (adapters != null && adapters.size() > 0) {
            DelegateAdapter.Adapter adapter = adapters.get(0);
            if (adapter != null) {
                // Only the first sub-adapter gets an explicit notifyDataSetChanged.
                adapter.notifyDataSetChanged();
            }
        }

        if (items != null) {
            // DelegateAdapter's count is the sum over the sub-adapters just installed.
            itemCount = getItemCount();
        }
    }

    public void addItems(List<TempletInfo> sourceItems) {
        // Drops every viewType 20 templet before appending, so the old loading footer is gone and
        // only a footer from the appended page can remain.
        if (items != null && items.size() > 0) {
            Iterator<TempletInfo> iterator = items.iterator();
            while (iterator.hasNext()) {
                TempletInfo next = iterator.next();
                if (next != null && next.viewType == 20) {
                    iterator.remove();
                }
            }
        }
        items.addAll(sourceItems);

        // Passing false means appends never insert another banner ad.
        List<DelegateAdapter.Adapter> adapters = buildViews(items, false);
        setAdapters(adapters);
        if (adapters != null && adapters.size() > 0) {
            DelegateAdapter.Adapter adapter = adapters.get(0);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops every viewType 17 templet and marks every action of viewType 19 sub-items as type "0"
     * with the expired title. It then rebuilds all adapters and notifies only the Zt11Adapter
     * instances.
     */
    public void markExpired(String timesId) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                TempletInfo templet = items.get(i);
                if (templet != null && templet.viewType == 17) {
                    items.remove(templet);
                    // Steps back after a removal so the element that shifts into slot i is checked
                    // too. For example, adjacent 17s at indexes 3 and 4 are both removed.
                    i--;
                }
            }

            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    TempletInfo templet = items.get(i);
                    //更改按钮为 已过期
                    if (templet != null && templet.viewType == 19) {
                        for (SubTempletInfo subTempletInfo : templet.items) {
                            if (subTempletInfo != null && subTempletInfo.action != null) {
                                subTempletInfo.action.type = "0";
                                subTempletInfo.action.title = "已过期";
                            }
                        }
                    }
                }
            }

            List<DelegateAdapter.Adapter> list = buildViews(items, false);
            setAdapters(list);
            if (list != null) {
                for (DelegateAdapter.Adapter al : list) {
                    if (al != null) {
                        if (al instanceof Zt11Adapter) {
                            al.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps templets to adapters in list order. When isAdd is true and the banner gate is on, a new
     * viewType 67 templet is inserted into templets itself, so the loop below builds it as a
     * BannerAdItem. Exceptions from the gate are printed and building continues.
     */
    public final List<DelegateAdapter.Adapter> buildViews(List<TempletInfo> templets, boolean isAdd) {
        List<DelegateAdapter.Adapter> list = new LinkedList<>();

        if (!ListUtils.isEmpty(templets)) {

            try {
                //首次加载时在指定位置插入广告模板
                if (AbTestGate.isBannerAdEnabled()) {
                    if (isAdd) {
                        TempletInfo templetInfo = new TempletInfo();
                        templetInfo.viewType = 67;
                        // With bannerAdIndex 3, a list of 2 templets gets the ad appended at index
                        // 2. A list of 5 gets it inserted at index 3, shifting the later templets.
                        if (templets.size() < AbTestGate.bannerAdIndex) {
                            templets.add(templetInfo);
                        } else {
                            templets.add(AbTestGate.bannerAdIndex, templetInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (TempletInfo templet : templets) {
            // indexOf returns the first element equal to this one, so an entry equal to an earlier
            // one receives the earlier index as its position.
            int position = templets.indexOf(templet);

            if (templet == null) {
                continue;
            }

            switch (templet.viewType) {
                case 3:
                    list.add(new ChannelItem(context, templet, callback, position));
                    break;

                case 5:
                    // Empty or null item lists are skipped here because ModuleItem needs at least
                    // one item.
                    if (templet.items != null && templet.items.size() > 0) {
                        list.add(new ModuleItem(templet, context, callback, position));
                    }
                    break;

                case 7:
                    list.add(new Pl0Section(templet));
                    break;

                case 8:
                    new GroupSectionBuilder(context, callback, position).buildItems(list, templet, templet.items);
                    break;

                case 9:
                    new TempletBuilder(context, callback, position).build(list, templet);
                    break;

                case 10:
                    new HeaderListBuilder(context, callback, position).build(list, templet);
                    break;

                case 11:
                    new TempletRowBuilder(context, callback, position).buildRows(list, templet);
                    break;

                case 12:
                    new RotatingItemsBuilder(context, callback, position).buildRows(list, templet);
                    break;

                case 13:
                    new BookRowsBuilder(context, callback, position).addItems(list, templet);
                    break;

                case 15:
                case 16:
                    list.add(new Pw1Section(templet));
                    break;

                case 17:
                    list.add(new XmTitleAdapter(templet, callback, true));
                    break;

                case 18:
                    list.add(new SingleBookAdapter(templet, callback, true, position));
                    break;

                case 19:
                    list.add(new Db1Adapter(context, templet, callback, position));
                    break;

                case 20:
                    //仅当为最后一项时添加底部加载条
                    if (position == items.size() - 1) {
                        // footerItem, vipStoreSection and scrollListener keep only the last adapter of
                        // their type that was built. A rebuild without that type leaves the
                        // previous reference in place.
                        footerItem = new LoadingAdapter(templet, context);
                        footerItem.setState(pageState);
                        list.add(footerItem);
                    }
                    break;

                case 24:
                    vipStoreSection = new VipStoreSection(context, templet, callback);
                    list.add(vipStoreSection);
                    break;

                case 25:
                    list.add(new Zt11Adapter(context, templet, callback, position));
                    break;

                case 26:
                    list.add(new PhbAdapter(templet, callback, position));
                    break;

                case 31:
                    new MixedRowBuilder(context, callback, position).addItems(list, templet);
                    break;

                case 32:
                    new TwoRowBuilder(context, callback, position).addItems(list, templet);
                    break;

                case 33:
                    new FourItemRowBuilder(context, callback, position).addItems(list, templet);
                    break;

                case 34:
                    new BookRowBuilder(context, callback, position).addItems(list, templet);
                    break;

                case 35:
                    new StoreItemBuilder(context, callback, position).addItems(list, templet);
                    break;

                case 37:
                    new StoreSectionBuilder(context, callback, position).addSections(list, templet);
                    break;

                case 38:
                    new GridSectionBuilder(context, callback, position).build(list, templet);
                    break;

                case 39:
                    new CompactListBuilder(context, callback, position).build(list, templet);
                    break;

                case 40:
                    list.add(new StoreViewAdapter(context, templet, callback));
                    break;

                case 41:
                    new SectionBuilder(context, callback, position).buildItems(list, templet);
                    break;

                case 42:
                    list.add(new Zt3Adapter(templet, context, callback, position));
                    break;

                case 43:
                    list.add(new Zt4Adapter(templet, context, callback, position));
                    break;

                case 44:
                    list.add(new Zt5Item(templet, context, callback, position));
                    break;

                case 45:
                    list.add(new ZT6Item(templet, context, callback, position));
                    break;

                case 46:
                    new Zs0SectionBuilder(context, callback, position).build(list, templet);
                    break;

                case 47:
                    list.add(new Sj13Adapter(templet, context, callback, position));
                    break;

                case 48:
                    list.add(new ZT7Item(templet, context, callback, position));
                    break;

                case 49:
                    new JjsjSectionAdapter(context, callback, position).addItems(list, templet);
                    break;

                case 50:
                    list.add(new SingleJjsjAdapter(context, callback, position, templet));
                    break;

                case 57: {
                    // This local items shadows the field inside the braces.
                    ArrayList<SubTempletInfo> items = templet.items;
                    if (items != null && items.size() > 0) {
                        list.add(new GridTempletAdapter(templet, context, callback, position));
                    }
                    break;
                }

                case 51:
                    list.add(new Pw5Section(templet));
                    break;

                case 52:
                    list.add(new FourBookRowAdapter(context, templet, callback, position));
                    break;

                case 53:
                    list.add(new Bn3Adapter(context, templet, callback, position));
                    break;

                case 54:
                    list.add(new SingleItemAdapter(templet, context, callback, position));
                    break;

                case 55:
                    list.add(new Pw6Section(templet, context, callback));
                    break;

                case 56:
                    new Phb1Section(context, callback, position).fillSections(list, templet);
                    break;

                case 58:
                // viewTypes 58 and 63 share one builder.
                case 63:
                    new Templet58Builder(context, callback, position).addItems(list, templet);
                    break;

                case 59:
                    list.add(new Templet59Adapter(templet, context));
                    break;

                case 60:
                    list.add(new Pw8Section(templet));
                    break;

                case 61:
                    new TempletListBuilder(context, callback, position).buildItems(list, templet);
                    break;

                case 62:
                    list.add(new Sj16Adapter(templet, callback, position));
                    break;

                case 64:
                    list.add(new Phb4Section(templet, callback, position));
                    break;

                case 65:
                    list.add(new Pw9Section(templet, context));
                    break;

                case 66:
                    list.add(new Sj17Item(templet, callback, position));
                    break;

                case 67:
                    // The ad templet inserted at the top of this method is built here.
                    list.add(new BannerAdItem(templet));
                    break;

                case 68:
                    scrollListener = new Db2Adapter(templet, callback, position);
                    list.add(scrollListener);
                    break;

                default:
                    break;
            }
        }
        return list;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (scrollListener != null) {
            scrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    public void setPageState(PageState state) {
        // The state is stored even when no footer exists, so buildViews applies it to a footer
        // created later.
        pageState = state;
        if (footerItem != null) {
            footerItem.setState(state);
            footerItem.notifyDataSetChanged();
        }
    }

    public int getCachedCount() {
        return itemCount;
    }

    public PageState getPageState() {
        return pageState;
    }

    public void refreshVipStoreSection() {
        if (vipStoreSection != null) {
            // Acts only on the most recently built VIP section and always sets the state to true.
            vipStoreSection.setVipState(true);
            vipStoreSection.notifyDataSetChanged();
        }
    }

    /**
     * 增加领取次数，并将按钮改为去阅读
     */
    public void markPurchased(SubTempletInfo bookIntroInfo) {
        // Matches sub-items by id across every viewType 19 templet. No adapter is rebuilt or
        // notified here, so the change appears only when the affected rows are bound again.
        if (items != null && items.size() > 0) {
            for (TempletInfo templet : items) {
                if (templet != null) {
                    if (templet.viewType == 19) {
                        for (SubTempletInfo subTempletInfo : templet.items) {
                            if (subTempletInfo != null && subTempletInfo.action != null
                                    && subTempletInfo.id.equals(bookIntroInfo.id)) {
                                subTempletInfo.has_got += 1;
                                subTempletInfo.action.type = "4";
                                subTempletInfo.action.title = "去阅读";
                            }
                        }
                    }
                }
            }
        }
    }
}
