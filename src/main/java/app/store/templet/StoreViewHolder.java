/*
 * Wraps one store-page item view in a RecyclerView holder and offers a typed bind method for each
 * kind of view it can hold. The constructor checks the runtime class of the view and stores it in
 * the single matching field, so a holder only works with the bind methods for its own view type.
 * Most binders do nothing when their field is null, but some dereference it directly and need the
 * caller to pair holder and binder correctly. Three binders also install click listeners that
 * share the lastClickTime debounce state kept on the holder.
 */
package app.store.templet;

import app.presenter.StoreTempletController;
import app.store.section.Phb2Section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.Bn0View;
import com.tormedex.view.store.Bn3View;
import com.tormedex.view.store.Db1View;
import com.tormedex.view.store.Db2View;
import com.tormedex.view.store.Fl1View;
import com.tormedex.view.store.JJSJEJ0ItemView;
import com.tormedex.view.store.Jjsj0SubTitleView;
import com.tormedex.view.store.Jjsj0TitleView;
import com.tormedex.view.store.Jjsj0View;
import com.tormedex.view.store.LD0View;
import com.tormedex.view.store.ModuleItemView;
import com.tormedex.view.store.Phb1ItemView;
import com.tormedex.view.store.Phb1TitleView;
import com.tormedex.view.store.Phb2ItemView;
import com.tormedex.view.store.Phb2SubTitleView;
import com.tormedex.view.store.Phb4View;
import com.tormedex.view.store.PhbView;
import com.tormedex.view.store.Pw1View;
import com.tormedex.view.store.Pw5View;
import com.tormedex.view.store.Pw6View;
import com.tormedex.view.store.Pw7View;
import com.tormedex.view.store.Pw9View;
import com.tormedex.view.store.SigleBooKViewV;
import com.tormedex.view.store.SigleBooKViewVH;
import com.tormedex.view.store.SigleBooKViewVNewStyle;
import com.tormedex.view.store.SigleBooKViewVSj9;
import com.tormedex.view.store.SigleBooKViewVSmall;
import com.tormedex.view.store.SigleSmallBooKViewH;
import com.tormedex.view.store.Sj12View;
import com.tormedex.view.store.Sj13View;
import com.tormedex.view.store.Sj16View;
import com.tormedex.view.store.Sj17View;
import com.tormedex.view.store.Sj3View;
import com.tormedex.view.store.SjChangeTitleView;
import com.tormedex.view.store.SjMoreTitleNewStyleView;
import com.tormedex.view.store.SjMoreTitleView;
import com.tormedex.view.store.VipStoreView;
import com.tormedex.view.store.Xm0HTView;
import com.tormedex.view.store.XmTitleView;
import com.tormedex.view.store.ZT01View;
import com.tormedex.view.store.ZT3View;
import com.tormedex.view.store.ZT4View;
import com.tormedex.view.store.ZT6View;
import com.tormedex.view.store.ZT7View;
import com.tormedex.view.store.ZT9View;
import com.tormedex.view.store.Zs0View;
import com.tormedex.view.store.Zt02View;
import com.tormedex.view.store.Zt03View;
import com.tormedex.view.store.Zt11View;
import com.tormedex.view.store.Zt5View;
import com.tormedex.view.store.Zt8View;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class StoreViewHolder extends RecyclerView.ViewHolder {

    /**
     * At most one of these view fields is non-null per holder. Only the constructor assigns them,
     * so a holder never switches view type after it is created.
     */
    public Zs0View zs0View;
    public ZT01View zt01View;
    public Zt02View zt02View;
    public Zt03View zt03View;
    public Zt11View zt11View;
    public PhbView phbView;
    public Phb1TitleView phb1TitleView;
    public Phb1ItemView phb1ItemView;
    public Phb2ItemView phb2ItemView;
    public Phb2SubTitleView phb2SubTitleView;
    public Phb4View phb4View;
    public Fl1View fl1View;
    public SjMoreTitleView moreTitleView;
    public SjMoreTitleNewStyleView moreTitleNewStyleView;
    public Sj3View sj3View;
    public Sj12View sj12View;
    public Sj13View sj13View;
    public Sj16View sj16View;
    public Sj17View sj17View;
    public Bn0View bn0View;
    public Bn3View bn3View;
    public VipStoreView vipStoreView;
    public SigleBooKViewV bookVView;
    public SigleBooKViewVNewStyle bookVNewStyleView;
    public SigleBooKViewVSj9 bookVSj9View;
    public SigleBooKViewVSmall bookVSmallView;
    public LD0View ld0View;
    public SigleSmallBooKViewH smallBookHView;
    public SigleBooKViewVH bookVHView;
    public ModuleItemView moduleItemView;
    public Xm0HTView xm0HTView;
    public Pw1View pw1View;
    public Pw5View pw5View;
    public Pw6View pw6View;
    public Pw7View pw7View;
    public Pw9View pw9View;
    public Db1View db1View;
    public ZT6View zt6View;
    public ZT7View zt7View;
    public ZT9View zt9View;
    public Zt5View zt5View;
    public Zt8View zt8View;
    public ZT3View zt3View;
    public ZT4View zt4View;
    public JJSJEJ0ItemView jjsj0ItemView;
    public CommenSingleBookView singleBookView;
    public SjChangeTitleView changeTitleView;
    public Jjsj0TitleView jjsj0TitleView;
    public Jjsj0SubTitleView jjsj0SubTitleView;
    public Jjsj0View jjsj0View;
    public Db2View db2View;

    public XmTitleView xmTitleView;

    /**
     * The view is handed to the RecyclerView.ViewHolder constructor first, which keeps it as
     * itemView. The else-if chain below then assigns at most one field. The tests run from top to
     * bottom, so a view that is an instance of two listed types, such as a subclass of one of
     * them, lands in whichever branch comes first. Reordering the branches can change which bind
     * method works for that view. A view matching no branch leaves every field null, and the
     * guarded binders then do nothing.
     */
    public StoreViewHolder(View itemView) {
        super(itemView);

        if (itemView == null) {
            return;
        }

        if (itemView instanceof Bn0View) {
            bn0View = (Bn0View) itemView;
        } else if (itemView instanceof Db1View) {
            db1View = (Db1View) itemView;
        } else if (itemView instanceof ModuleItemView) {
            moduleItemView = (ModuleItemView) itemView;
        } else if (itemView instanceof Pw1View) {
            pw1View = (Pw1View) itemView;
        } else if (itemView instanceof ZT01View) {
            zt01View = (ZT01View) itemView;
        } else if (itemView instanceof Zt02View) {
            zt02View = (Zt02View) itemView;
        } else if (itemView instanceof Zt03View) {
            zt03View = (Zt03View) itemView;
        } else if (itemView instanceof SjMoreTitleView) {
            moreTitleView = (SjMoreTitleView) itemView;
        } else if (itemView instanceof SigleBooKViewV) {
            bookVView = (SigleBooKViewV) itemView;
        } else if (itemView instanceof SigleBooKViewVSj9) {
            bookVSj9View = (SigleBooKViewVSj9) itemView;
        } else if (itemView instanceof SigleBooKViewVSmall) {
            bookVSmallView = (SigleBooKViewVSmall) itemView;
        } else if (itemView instanceof Sj3View) {
            sj3View = (Sj3View) itemView;
        } else if (itemView instanceof SjChangeTitleView) {
            changeTitleView = (SjChangeTitleView) itemView;
        } else if (itemView instanceof XmTitleView) {
            xmTitleView = (XmTitleView) itemView;
        } else if (itemView instanceof Xm0HTView) {
            xm0HTView = (Xm0HTView) itemView;
        } else if (itemView instanceof LD0View) {
            ld0View = (LD0View) itemView;
        } else if (itemView instanceof VipStoreView) {
            vipStoreView = (VipStoreView) itemView;
        } else if (itemView instanceof Zt11View) {
            zt11View = (Zt11View) itemView;
        } else if (itemView instanceof CommenSingleBookView) {
            singleBookView = (CommenSingleBookView) itemView;
        } else if (itemView instanceof PhbView) {
            phbView = (PhbView) itemView;
        } else if (itemView instanceof SigleSmallBooKViewH) {
            smallBookHView = (SigleSmallBooKViewH) itemView;
        } else if (itemView instanceof SigleBooKViewVH) {
            bookVHView = (SigleBooKViewVH) itemView;
        } else if (itemView instanceof XmTitleView) {
            XmTitleView xmView = (XmTitleView) itemView;
        } else if (itemView instanceof ZT3View) {
            zt3View = (ZT3View) itemView;
        } else if (itemView instanceof ZT4View) {
            zt4View = (ZT4View) itemView;
        } else if (itemView instanceof Zt5View) {
            zt5View = (Zt5View) itemView;
        } else if (itemView instanceof ZT6View) {
            zt6View = (ZT6View) itemView;
        } else if (itemView instanceof ZT7View) {
            zt7View = (ZT7View) itemView;
        } else if (itemView instanceof Sj12View) {
            sj12View = (Sj12View) itemView;
        } else if (itemView instanceof Sj13View) {
            sj13View = (Sj13View) itemView;
        } else if (itemView instanceof Zs0View) {
            zs0View = (Zs0View) itemView;
        } else if (itemView instanceof Jjsj0TitleView) {
            jjsj0TitleView = (Jjsj0TitleView) itemView;
        } else if (itemView instanceof Jjsj0SubTitleView) {
            jjsj0SubTitleView = (Jjsj0SubTitleView) itemView;
        } else if (itemView instanceof Jjsj0View) {
            jjsj0View = (Jjsj0View) itemView;
        } else if (itemView instanceof JJSJEJ0ItemView) {
            jjsj0ItemView = (JJSJEJ0ItemView) itemView;
        } else if (itemView instanceof Pw5View) {
            pw5View = (Pw5View) itemView;
        } else if (itemView instanceof ZT9View) {
            zt9View = (ZT9View) itemView;
        } else if (itemView instanceof Zt8View) {
            zt8View = (Zt8View) itemView;
        } else if (itemView instanceof Pw6View) {
            pw6View = (Pw6View) itemView;
        } else if (itemView instanceof Bn3View) {
            bn3View = (Bn3View) itemView;
        } else if (itemView instanceof Db2View) {
            db2View = (Db2View) itemView;
        } else if (itemView instanceof Phb1TitleView) {
            phb1TitleView = (Phb1TitleView) itemView;
        } else if (itemView instanceof Phb1ItemView) {
            phb1ItemView = (Phb1ItemView) itemView;
        } else if (itemView instanceof SjMoreTitleNewStyleView) {
            moreTitleNewStyleView = (SjMoreTitleNewStyleView) itemView;
        } else if (itemView instanceof SigleBooKViewVNewStyle) {
            bookVNewStyleView = (SigleBooKViewVNewStyle) itemView;
        } else if (itemView instanceof Pw7View) {
            pw7View = (Pw7View) itemView;
        } else if (itemView instanceof Sj16View) {
            sj16View = (Sj16View) itemView;
        } else if (itemView instanceof Phb2SubTitleView) {
            phb2SubTitleView = (Phb2SubTitleView) itemView;
        } else if (itemView instanceof Phb2ItemView) {
            phb2ItemView = (Phb2ItemView) itemView;
        } else if (itemView instanceof Fl1View) {
            fl1View = (Fl1View) itemView;
        } else if (itemView instanceof Pw9View) {
            pw9View = (Pw9View) itemView;
        } else if (itemView instanceof Sj17View) {
            sj17View = (Sj17View) itemView;
        } else if (itemView instanceof Phb4View) {
            phb4View = (Phb4View) itemView;
        }
    }

    /**
     * Not null-checked, so calling it on a holder built from any other view throws
     * NullPointerException. The controller is set on the view first, then the data is bound. The
     * view's bindData takes templetInfo before subTempletInfo, the reverse of this method's
     * parameter order.
     */
    public void bindSj3(SubTempletInfo subTempletInfo, TempletInfo templetInfo, StoreTempletController templetPresenter, int styleIndex, int index, int templetIndex) {
        sj3View.setTempletPresenter(templetPresenter);
        sj3View.bindData(templetInfo, subTempletInfo, styleIndex, index, templetIndex);
    }

    /**
     * Unguarded like bindSj3. Here the sub-entry comes first in the view call, and highlight and
     * styleIndex are forwarded unchanged.
     */
    public void bindBookV(SubTempletInfo subTempletInfo, TempletInfo templetInfo, StoreTempletController templetPresenter, boolean highlight, int styleIndex, int index, int templetIndex) {
        bookVView.setTempletPresenter(templetPresenter);
        bookVView.bindData(subTempletInfo, templetInfo, highlight, styleIndex, index, templetIndex);
    }
    // Time of the last accepted card click, used to ignore clicks within 500 ms of it.
    public long lastClickTime = 0L;
    /**
     * Same contract as bindBookV, applied to the Sj9 variant of the vertical book view. It also
     * throws NullPointerException if this holder does not wrap that view.
     */
    public void bindBookVSj9(SubTempletInfo subTempletInfo, TempletInfo templetInfo, StoreTempletController templetPresenter, boolean highlight, int styleIndex, int index, int templetIndex) {
        bookVSj9View.setTempletPresenter(templetPresenter);
        bookVSj9View.bindData(subTempletInfo, templetInfo, highlight, styleIndex, index, templetIndex);
    }

    /**
     * Unlike the other vertical-book binders, this one is null-guarded and takes no highlight or
     * style index. Calling it on a holder of another type is a no-op.
     */
    public void bindBookVNewStyle(SubTempletInfo subTempletInfo, TempletInfo templetInfo, StoreTempletController templetPresenter, int index, int templetIndex) {
        if(bookVNewStyleView != null){
            bookVNewStyleView.setTempletPresenter(templetPresenter);
            bookVNewStyleView.bindData(subTempletInfo, templetInfo, index, templetIndex);
        }
    }

    /**
     * Unguarded, and it needs a holder built around the small vertical book view. The arguments
     * are forwarded in the same order as bindBookV.
     */
    public void bindBookVSmall(SubTempletInfo subTempletInfo, TempletInfo templetInfo, StoreTempletController templetPresenter, boolean highlight, int styleIndex, int index, int templetIndex) {
        bookVSmallView.setTempletPresenter(templetPresenter);
        bookVSmallView.bindData(subTempletInfo, templetInfo, highlight, styleIndex, index, templetIndex);
    }

    /**
     * Unguarded. Like bindSj3, it swaps the first two arguments, so the view receives templetInfo
     * first and subTempletInfo second.
     */
    public void bindSmallBookH(SubTempletInfo subTempletInfo, TempletInfo templetInfo, StoreTempletController templetPresenter, int styleIndex, int index, int templetIndex) {
        smallBookHView.setTempletPresenter(templetPresenter);
        smallBookHView.bindData(templetInfo, subTempletInfo, styleIndex, index, templetIndex);
    }

    /**
     * Guarded no-op for other holder types. No controller is passed here, so this view gets
     * nothing from this binder to open or report clicks through.
     */
    public void bindSj12(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        if (sj12View != null) {
            sj12View.bindData(templetInfo, subTempletInfo, index, templetIndex);
        }
    }

    /**
     * Binds the whole template with only its templetIndex. No sub-entry and no item position are
     * passed.
     */
    public void bindSj13(TempletInfo templetInfo, int templetIndex) {
        if (sj13View != null) {
            sj13View.bindData(templetInfo, templetIndex);
        }
    }

    /**
     * Passes the full sub-entry list together with templetType. Choosing and laying out the
     * entries is left to the view.
     */
    public void bindJjsj0(TempletInfo templetInfo, List<SubTempletInfo> subTempletInfoList, int templetType, int templetIndex) {
        if (jjsj0View != null) {
            jjsj0View.bindData(templetInfo, subTempletInfoList, templetType, templetIndex);
        }
    }


    /**
     * Forwards the caller's adapter object to the view. Whatever state that adapter holds stays
     * owned by the caller.
     */
    public void bindJjsj0SubTitle(TempletInfo templetInfo, JjsjSectionAdapter.SubTitleAdapter subTitleAdapter) {
        if (jjsj0SubTitleView != null) {
            jjsj0SubTitleView.bindData(templetInfo, subTitleAdapter);
        }
    }

    /**
     * Template-level title bind with no indices. It has no effect unless this holder wraps the
     * matching title view.
     */
    public void bindJjsj0Title(TempletInfo templetInfo) {
        if (jjsj0TitleView != null) {
            jjsj0TitleView.bindData(templetInfo);
        }
    }

    /**
     * Only the first entry of templetInfo.items is shown and made clickable; later entries are
     * ignored. The call returns without binding anything if the view, the template, the items list
     * or its first entry is null, or if the list is empty. It also leaves the existing click
     * listener in place in those cases, so a reused holder keeps the listener from its previous
     * bind.
     */
    public void bindSj16(final TempletInfo templetInfo, final StoreTempletController presenter, final int index, final int templetIndex) {
        if (sj16View != null && templetInfo != null) {
            ArrayList<SubTempletInfo> subTempletInfos = templetInfo.items;
            if (subTempletInfos != null && subTempletInfos.size() > 0) {
                final SubTempletInfo subTempletInfo = templetInfo.items.get(0);
                if (subTempletInfo != null) {
                    sj16View.bindData(templetInfo, subTempletInfo, index, templetIndex);
                    // Each bind installs a new listener, which replaces the previous one on the
                    // view. It captures this call's templetInfo, first entry, templetIndex and
                    // index.
                    sj16View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            long currentTime = System.currentTimeMillis();
                            // Debounce against the holder-wide timestamp. For example, a click at
                            // t=1000 with lastClickTime 0 is accepted. A click at t=1400
                            // (difference 400) is dropped and leaves lastClickTime at 1000. A
                            // click at t=1501 (difference 501) is accepted.
                            if (currentTime - lastClickTime > 500) {
                                StoreViewHolder.this.lastClickTime = currentTime;
                                // Opening runs before the click report, and both receive the same
                                // captured first entry. The literal "3" is passed to the report
                                // unchanged.
                                presenter.openSubTemplet(subTempletInfo);
                                presenter.reportTempletClick(templetInfo, templetIndex, subTempletInfo, index, "3");
                            }
                            // Runs for every click, including those dropped by the 500 ms check.
                            // The analytics tracker therefore sees taps that never reach the
                            // controller.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same flow as bindSj16 for the Sj17 view: first item only, the same null and empty guards,
     * and the same debounce and report arguments.
     */
    public void bindSj17(final TempletInfo templetInfo, final StoreTempletController presenter, final int index, final int templetIndex) {
        if (sj17View != null && templetInfo != null) {
            ArrayList<SubTempletInfo> subTempletInfos = templetInfo.items;
            if (subTempletInfos != null && subTempletInfos.size() > 0) {
                final SubTempletInfo subTempletInfo = templetInfo.items.get(0);
                if (subTempletInfo != null) {
                    sj17View.bindData(templetInfo, subTempletInfo, index, templetIndex);
                    // The new listener replaces any earlier one on this view and captures the
                    // arguments of this call.
                    sj17View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            long currentTime = System.currentTimeMillis();
                            // lastClickTime lives on the holder, not on the listener, and
                            // rebinding does not reset it. So a click within 500 ms of an accepted
                            // click on the item previously bound to this holder is also dropped.
                            if (currentTime - lastClickTime > 500) {
                                StoreViewHolder.this.lastClickTime = currentTime;
                                presenter.openSubTemplet(subTempletInfo);
                                presenter.reportTempletClick(templetInfo, templetIndex, subTempletInfo, index, "3");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Unguarded: it throws NullPointerException on holders that do not wrap the change-title view,
     * while setChangeTitleClickListener tolerates them.
     */
    public void bindChangeTitle(TempletInfo templetInfo) {
        changeTitleView.bindData(templetInfo);
    }

    /**
     * Null-guarded counterpart of bindMoreTitle for the new-style title view. It takes no position
     * or count.
     */
    public void bindMoreTitleNewStyle(TempletInfo templetInfo) {
        if(moreTitleNewStyleView != null){
            moreTitleNewStyleView.bindData(templetInfo);
        }
    }

    /**
     * Unguarded. position and num are passed to the view untouched, and the view alone decides
     * what they affect.
     */
    public void bindMoreTitle(TempletInfo templetInfo, int position, int num) {
        moreTitleView.bindData(templetInfo, position, num);
    }

    /**
     * Unguarded. The sub-entry comes first, and there is no highlight flag, unlike the other
     * vertical binders.
     */
    public void bindBookVH(SubTempletInfo subTempletInfo, TempletInfo templetInfo, StoreTempletController templetPresenter, int styleIndex, int index, int templetIndex) {
        bookVHView.setTempletPresenter(templetPresenter);
        bookVHView.bindData(subTempletInfo, templetInfo, styleIndex, index, templetIndex);
    }

    /**
     * When isLocalVip is true, refreshUserInfo() runs and templetInfo is not read at all, so it
     * may be null. Otherwise the view is filled from the first valid channel's vipInfo only.
     */
    public void bindVipStore(TempletInfo templetInfo, boolean isLocalVip, StoreTempletController templetPresenter) {
        // A holder without a VIP view ignores the whole call, including the controller, so nothing
        // is set on any view.
        if (vipStoreView != null) {
            vipStoreView.setTempletPresenter(templetPresenter);
            if (isLocalVip) {
                vipStoreView.refreshUserInfo();
            } else {
                if (templetInfo == null) {
                    return;
                }
                // Entries come from getValidChannels() instead of items, and only the first one
                // returned is used. If that entry is null or has no vipInfo, the view keeps
                // whatever it showed before.
                ArrayList<SubTempletInfo> subTempletInfos = templetInfo.getValidChannels();
                if (subTempletInfos != null && subTempletInfos.size() > 0) {
                    SubTempletInfo subTempletInfo = subTempletInfos.get(0);
                    if (subTempletInfo != null && subTempletInfo.vipInfo != null) {
                        vipStoreView.bindVipInfo(subTempletInfo.vipInfo);
                    }
                }
            }
        }
    }

    /**
     * Parameter order here is templetIndex then index, the reverse of the Zt binders below.
     * Callers must match it, because both are plain ints and a swap would not be caught at compile
     * time.
     */
    public void bindZs0(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int templetIndex, int index) {
        if (zs0View != null) {
            zs0View.bindData(templetInfo, subTempletInfo, templetIndex, index);
        }
    }

    /**
     * Guarded per-entry bind for the ZT01 view. It takes index then templetIndex, the order most
     * binders in this class use.
     */
    public void bindZt01(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        if (zt01View != null) {
            zt01View.bindData(templetInfo, subTempletInfo, index, templetIndex);
        }
    }

    /**
     * Same shape as bindZt01 for the Zt02 view. It is a no-op for any other holder type.
     */
    public void bindZt02(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        if (zt02View != null) {
            zt02View.bindData(templetInfo, subTempletInfo, index, templetIndex);
        }
    }

    /**
     * Same shape as bindZt01 for the Zt03 view.
     */
    public void bindZt03(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        if (zt03View != null) {
            zt03View.bindData(templetInfo, subTempletInfo, index, templetIndex);
        }
    }

    /**
     * Same shape as bindZt01 for the Zt11 view.
     */
    public void bindZt11(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        if (zt11View != null) {
            zt11View.bindData(templetInfo, subTempletInfo, index, templetIndex);
        }
    }

    /**
     * Binds the whole template plus the two indices, without a single sub-entry. Picking entries
     * is left to the view.
     */
    public void bindZt3(TempletInfo templetInfo, int index, int templetIndex) {
        if(zt3View != null){
            zt3View.bindData(templetInfo, index, templetIndex);
        }
    }

    /**
     * Per-entry variant, like bindZt01, for the ZT4 view.
     */
    public void bindZt4(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        if(zt4View != null){
            zt4View.bindData(templetInfo, subTempletInfo, index, templetIndex);
        }
    }

    /**
     * Template-level bind, like bindZt3, for the Zt5 view.
     */
    public void bindZt5(TempletInfo templetInfo, int index, int templetIndex) {
        if(zt5View != null){
            zt5View.bindData(templetInfo, index, templetIndex);
        }
    }

    /**
     * Template-level bind, like bindZt3, for the ZT6 view.
     */
    public void bindZt6(TempletInfo templetInfo, int index, int templetIndex) {
        if(zt6View != null){
            zt6View.bindData(templetInfo, index, templetIndex);
        }
    }

    /**
     * Per-entry bind for the ZT7 view, using index then templetIndex.
     */
    public void bindZt7(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        if(zt7View != null){
            zt7View.bindData(templetInfo, subTempletInfo, index, templetIndex);
        }
    }

    /**
     * Per-entry bind for the Zt8 view, with the same argument order as bindZt7.
     */
    public void bindZt8(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int templetIndex) {
        if(zt8View != null){
            zt8View.bindData(templetInfo, subTempletInfo, index, templetIndex);
        }
    }

    /**
     * Template-level bind, like bindZt3, for the ZT9 view.
     */
    public void bindZt9(TempletInfo templetInfo, int index, int templetIndex) {
        if(zt9View != null){
            zt9View.bindData(templetInfo, index, templetIndex);
        }
    }

    /**
     * Binds the whole template with its templetIndex only. It is a no-op unless this holder wraps
     * the Bn0 view.
     */
    public void bindBn0(TempletInfo templetInfo, int templetIndex) {
        if (bn0View != null) {
            bn0View.bindData(templetInfo, templetIndex);
        }
    }

    /**
     * Hands the listener to the change-title view's own setClickListener rather than to the
     * holder's itemView. Calling it on other holder types does nothing.
     */
    public void setChangeTitleClickListener(View.OnClickListener listener) {
        if (changeTitleView != null) {
            changeTitleView.setClickListener(listener);
        }
    }

    /**
     * Same shape as bindBn0 for the Bn3 view.
     */
    public void bindBn3(TempletInfo templetInfo, int templetIndex) {
        if (bn3View != null) {
            bn3View.bindData(templetInfo, templetIndex);
        }
    }

    /**
     * Same guards and first-entry rule as bindSj16. The view is filled through bindSubTemplet
     * instead of bindData.
     */
    public void bindSingleBook(final TempletInfo templetInfo, final StoreTempletController presenter, boolean highlight, final int index, final int templetIndex) {
        if (singleBookView != null && templetInfo != null) {
            ArrayList<SubTempletInfo> subTempletInfos = templetInfo.items;
            if (subTempletInfos != null && subTempletInfos.size() > 0) {
                final SubTempletInfo subTempletInfo = templetInfo.items.get(0);
                if (subTempletInfo != null) {
                    singleBookView.bindSubTemplet(templetInfo, subTempletInfo, index, templetIndex);
                    // The new listener replaces any earlier one on this view and captures this
                    // call's template, first entry and both indices.
                    singleBookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            
                            long currentTime = System.currentTimeMillis();
                            // Shares the 500 ms check and the holder's lastClickTime with the Sj16
                            // and Sj17 listeners. Because a holder wraps only one view, the
                            // sharing matters across rebinds, not between views.
                            if (currentTime - lastClickTime > 500) {
                                StoreViewHolder.this.lastClickTime = currentTime;
                                presenter.openSubTemplet(subTempletInfo);
                                presenter.reportTempletClick(templetInfo, templetIndex, subTempletInfo, index, "3");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Argument order is templetIndex then index, as in bindZs0, and it is forwarded to the view in
     * that order.
     */
    public void bindDb1(TempletInfo templetInfo, int templetIndex, int index) {
        if (db1View != null) {
            db1View.bindData(templetInfo, templetIndex, index);
        }
    }

    /**
     * Template-level bind with templetIndex only. It is a no-op for other holder types.
     */
    public void bindDb2(TempletInfo templetInfo, int templetIndex) {
        if (db2View != null) {
            db2View.bindData(templetInfo, templetIndex);
        }
    }

    /**
     * The controller goes to the view first, ahead of the sub-entry and template. Any click
     * handling is therefore left to the view.
     */
    public void bindModuleItem(SubTempletInfo subTempletInfo, StoreTempletController presenter, TempletInfo templetInfo, int index, int templetIndex) {
        if (moduleItemView != null) {
            moduleItemView.bindData(presenter, subTempletInfo, templetInfo, index, templetIndex);
        }
    }

    /**
     * Like bindModuleItem, with count forwarded as the last argument.
     */
    public void bindFl1(SubTempletInfo subTempletInfo, StoreTempletController presenter, TempletInfo templetInfo, int index, int templetIndex, int count) {
        if (fl1View != null) {
            fl1View.bindData(presenter, subTempletInfo, templetInfo, index, templetIndex, count);
        }
    }

    /**
     * Template-only bind for the item view. It takes no indices.
     */
    public void bindJjsj0Item(TempletInfo templetInfo) {
        if (jjsj0ItemView != null) {
            jjsj0ItemView.bindData(templetInfo);
        }
    }

    /**
     * Unguarded: only holders built around the LD0 view may call it, or a NullPointerException is
     * thrown.
     */
    public void setPageState(PageState state) {
        ld0View.setState(state);
    }

    /**
     * templateType and actionType are forwarded as received. It is a no-op unless this holder
     * wraps the title view.
     */
    public void bindXmTitle(TempletInfo templetInfo, int templateType, int actionType) {
        if(xmTitleView != null){
            xmTitleView.bindData(templetInfo, templateType, actionType);
        }
    }

    /**
     * Unguarded: it needs a holder wrapping the Xm0HT view. The caller's tab adapter is forwarded
     * to the view as-is.
     */
    public void bindXm0HT(TempletInfo templetInfo, TempletBuilder.Xm0TabAdapter xm0TabAdapter) {
        xm0HTView.bindData(templetInfo, xm0TabAdapter);
    }

    /**
     * Guarded per-entry bind for the Phb1 item view, using index then templetIndex.
     */
    public void bindPhb1Item(TempletInfo templetInfo, SubTempletInfo info, int index, int templetIndex) {
        if (phb1ItemView != null) {
            phb1ItemView.bindData(templetInfo, info, index, templetIndex);
        }
    }

    /**
     * Forwards the caller's title adapter together with templetIndex. It is a no-op for other
     * holder types.
     */
    public void bindPhb1Title(TempletInfo templetInfo, Phb1Section.Phb1TitleAdapter rankTitleAdapter, int templetIndex) {
        if (phb1TitleView != null) {
            phb1TitleView.bindData(templetInfo, rankTitleAdapter, templetIndex);
        }
    }

    /**
     * Same shape as bindPhb1Item for the Phb2 item view.
     */
    public void bindPhb2Item(TempletInfo templetInfo, SubTempletInfo info, int index, int templetIndex) {
        if (phb2ItemView != null) {
            phb2ItemView.bindData(templetInfo, info, index, templetIndex);
        }
    }

    /**
     * The listener parameter is typed as Phb2Section.SubTitleListener2 and is forwarded with
     * templetIndex to the Phb2 subtitle view.
     */
    public void bindPhb2SubTitle(TempletInfo templetInfo, Phb2Section.SubTitleListener2 subTitleAdapter, int templetIndex) {
        if (phb2SubTitleView != null) {
            phb2SubTitleView.bindData(templetInfo, subTitleAdapter, templetIndex);
        }
    }

    /**
     * The controller goes to the view first, then the template and templetIndex.
     */
    public void bindPhb4(StoreTempletController presenter, TempletInfo templetInfo, int templetIndex) {
        if (phb4View != null) {
            phb4View.bindData(presenter, templetInfo, templetIndex);
        }
    }

    /**
     * Template-only bind with no indices. This Pw1 binder and the four that follow are all no-ops
     * for other holder types.
     */
    public void bindPw1(TempletInfo templetInfo) {
        if(pw1View != null){
            pw1View.bindData(templetInfo);
        }
    }

    /**
     * Same template-only shape as bindPw1, for the Pw5 view.
     */
    public void bindPw5(TempletInfo templetInfo) {
        if (pw5View != null) {
            pw5View.bindData(templetInfo);
        }
    }

    /**
     * Same template-only shape as bindPw1, for the Pw6 view.
     */
    public void bindPw6(TempletInfo templetInfo) {
        if(pw6View != null){
            pw6View.bindData(templetInfo);
        }
    }

    /**
     * Same template-only shape as bindPw1, for the Pw7 view.
     */
    public void bindPw7(TempletInfo templetInfo) {
        if (pw7View != null) {
            pw7View.bindData(templetInfo);
        }
    }

    /**
     * Same template-only shape as bindPw1, for the Pw9 view.
     */
    public void bindPw9(TempletInfo templetInfo) {
        if (pw9View != null) {
            pw9View.bindData(templetInfo);
        }
    }

    /**
     * Template-only bind for the Phb view. It is guarded against holders of other types.
     */
    public void bindPhb(TempletInfo templetInfo) {
        if(phbView != null){
            phbView.bindData(templetInfo);
        }
    }

}
