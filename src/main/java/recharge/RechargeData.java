/*
 * Parses recharge JSON into a list of payment types, a sign list, two optional VIP banners and a
 * style code, then derives the lists the page shows. refreshSelection picks showList: a merged
 * list of sign entries followed by the remaining types when a VIP banner exists and reports
 * isAutoKf, otherwise the plain type list. It then builds displayList from the first shown type as
 * a banner plus price items, three at most. getListFor maps a tapped display item back to a type
 * list, and the select helpers move the isSelected flags.
 */
package recharge;

import android.text.TextUtils;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeData {
    public ArrayList<RechargeListBean> rechargeList;
    public ArrayList<SuperMoneyBean> signList;
    public VipOpenListBeanInfo.VipOpenListBean vipBanner;
    public VipOpenListBeanInfo.VipOpenListBean comVipBanner;
    /**
     * Type list currently shown, either mergedList or rechargeList, set by refreshSelection.
     */
    public ArrayList<RechargeListBean> showList;
    public ArrayList getDisplayList() {
        return displayList;
    }

    /**
     * Mixed items for the price area: an optional VipOpenListBean first, then RechargeMoneyBean
     * entries, three at most.
     */
    public ArrayList displayList;
    public ArrayList<RechargeListBean> mergedList;
    public int style;

    public static RechargeData fromJson(JSONObject jsonObject) {

        // Returns null for null input or a missing or empty type_list; once the object exists, an
        // exception later in parsing is caught and the partly filled object is still returned.
        RechargeData rechargeData = null;

        if (jsonObject != null) {
            try {
                JSONArray rechargeListJson = jsonObject.optJSONArray("type_list");
                if (rechargeListJson != null && rechargeListJson.length() > 0) {
                    rechargeData = new RechargeData();
                    ArrayList<RechargeListBean> list = new ArrayList<>();
                    for (int i = 0; i < rechargeListJson.length(); i++) {
                        JSONObject typeJson = rechargeListJson.getJSONObject(i);
                        if (typeJson != null) {
                            RechargeListBean listBean = new RechargeListBean();
                            listBean.parseJSON(typeJson);
                            if (i == 0) {
                                listBean.isSelected = true;
                            } else {
                                listBean.isSelected = false;
                            }
                            list.add(listBean);
                        }
                    }
                    rechargeData.rechargeList = list;
                } else {
                    return null;
                }

                JSONObject bannerJson = jsonObject.optJSONObject("vip_banner");
                if (bannerJson != null) {
                    VipOpenListBeanInfo.VipOpenListBean banner = new VipOpenListBeanInfo.VipOpenListBean();
                    banner.parseJSON(bannerJson);
                    rechargeData.vipBanner = banner;
                }
                JSONObject comVipBannerJson=jsonObject.optJSONObject("com_vip_banner");
                if(comVipBannerJson!=null){
                    VipOpenListBeanInfo.VipOpenListBean banner = new VipOpenListBeanInfo.VipOpenListBean();
                    banner.parseJSON(comVipBannerJson);
                    rechargeData.comVipBanner = banner;
                }

                // signList is always set, even when sign_list is absent, so later code sees an
                // empty list rather than null.
                rechargeData.signList = new ArrayList<>();
                JSONArray signArray = jsonObject.optJSONArray("sign_list");
                if (signArray != null) {
                    final int signLength = signArray.length();
                    for (int i = 0; i < signLength; i++) {
                        JSONObject signJson = signArray.optJSONObject(i);
                        if (signJson != null) {
                            SuperMoneyBean signBean = new SuperMoneyBean();
                            signBean.parseJSON(signJson);
                            // Each sign entry gets supportZdkf true, vipType "1" and is enabled;
                            // only index 0 is selected, so none is when element 0 is not an
                            // object.
                            signBean.supportZdkf = true;
                            signBean.vipType = "1";
                            if (i == 0) signBean.isSelected = true;
                            signBean.isEnable = true;
                            rechargeData.signList.add(signBean);
                        }
                    }
                }

                rechargeData.style = jsonObject.optInt("style", 0);

                // Runs after all lists are filled, since it reads rechargeList, signList and both
                // banners.
                rechargeData.refreshSelection();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return rechargeData;
    }

    public void refreshSelection() {
        // When a VIP banner exists it becomes selected and every type also present in signList is
        // marked supportZdkf, which later makes getVipBannerFor pick vipBanner for it.
        if (vipBanner != null) {
            vipBanner.isSelected = true;
            if (rechargeList != null) {
                for (RechargeListBean rechargeListBean : rechargeList) {
                    if (isInSignList(rechargeListBean)) {
                        rechargeListBean.supportZdkf = true;
                    }
                }
            }
        }

        // Since the banner was just selected, this reduces to a banner that isAutoKf; mergedList
        // is stored here so later buildMergedList calls return this same list.
        if (vipBanner != null && vipBanner.isSelected && vipBanner.isAutoKf()) {
            showList = mergedList = buildMergedList();
        } else {
            showList = rechargeList;
        }

        setSelectedIndex(showList, 0);

        // Requires showList to be non-empty; fromJson guarantees a non-empty rechargeList, and a
        // merged list then holds at least one entry per type.
        displayList = buildDisplayList(showList.get(0));

    }

    public ArrayList<RechargeListBean> buildMergedList() {
        // Example: types A, B, C with sign list [B] give [B converted from the sign entry, A, C];
        // a null signList gives an empty list.
        if (mergedList != null) return mergedList;
        ArrayList<RechargeListBean> list = new ArrayList<>();
        if (this.signList != null) {
            for (SuperMoneyBean moneyBean : signList) {
                list.add(toRechargeBean(moneyBean));
            }

            if (rechargeList != null) {
                for (RechargeListBean recharge : rechargeList) {
                    if (!isInSignList(recharge)) list.add(recharge);
                }
            }
        }

        return list;
    }

    public final RechargeListBean findRechargeByType(String type) {
        for (RechargeListBean rechargeBean : rechargeList) {
            if (TextUtils.equals(rechargeBean.getType(), type)) return rechargeBean;
        }

        return null;

    }

    public final RechargeListBean toRechargeBean(SuperMoneyBean superMoneyBean) {

        RechargeListBean rechargeMatch = findRechargeByType(superMoneyBean.type);

        RechargeListBean rechargeListBean = new RechargeListBean();
        rechargeListBean.isSelected = superMoneyBean.isSelected;
        rechargeListBean.id = superMoneyBean.id;
        rechargeListBean.type = superMoneyBean.type;
        rechargeListBean.icon = superMoneyBean.icon;
        rechargeListBean.supportZdkf = true;
        rechargeListBean.name = superMoneyBean.getName();
        // The price items come from the type entry with the same type; without one, the converted
        // bean keeps RechargeListBean's default list.
        if (rechargeMatch != null) {
            rechargeListBean.rechargeMoneyList = rechargeMatch.getRechargeMoneyList();
        }

        return rechargeListBean;
    }

    public final boolean isInSignList(RechargeListBean recharge) {
        if (signList != null) {
            for (SuperMoneyBean signBean : signList) {
                if (TextUtils.equals(recharge.getType(), signBean.type)) return true;
            }
        }

        return false;
    }

    public final VipOpenListBeanInfo.VipOpenListBean getVipBannerFor(RechargeListBean rechargeListBean) {
        // vipBanner applies only to types flagged supportZdkf; any other type, or a null argument,
        // gets comVipBanner, which may itself be null.
        if ((rechargeListBean != null && rechargeListBean.supportZdkf) && null != vipBanner) {
            return vipBanner;
        }
        return comVipBanner;
    }


    public ArrayList buildDisplayList(RechargeListBean bannerRecharge) {
        ArrayList list = new ArrayList();
        VipOpenListBeanInfo.VipOpenListBean banner = getVipBannerFor(bannerRecharge);
        if (banner != null) {
            list.add(banner);
        }
        if (bannerRecharge != null && bannerRecharge.getRechargeMoneyList() != null) {
            list.addAll(bannerRecharge.getRechargeMoneyList());
        }

        // Example: banner plus four price items is five entries, trimmed to the banner and the
        // first two prices; the subList view is copied before the source is cleared. Position 0,
        // the banner when present, is then marked selected.
        if (list.size() > 3) {
            List dropped = list.subList(0, 3);
            ArrayList ret = new ArrayList<>();
            ret.addAll(dropped);
            list.clear();
            markSelected(ret, 0);
            return ret;
        } else {
            markSelected(list, 0);
            return list;
        }


    }

    public final void markSelected(ArrayList list, int activePosition) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                // Only banner and price items carry a flag; other objects are skipped, and an
                // index past the end leaves all unselected.
                if (o instanceof VipOpenListBeanInfo.VipOpenListBean) {
                    VipOpenListBeanInfo.VipOpenListBean b = (VipOpenListBeanInfo.VipOpenListBean) o;
                    b.isSelected = i == activePosition;
                } else if (o instanceof RechargeMoneyBean) {
                    RechargeMoneyBean bean = (RechargeMoneyBean) o;
                    bean.isSelected = i == activePosition;
                }
            }
        }
    }

    public ArrayList<RechargeListBean> getListFor(Object rechargeItem) {
        // A banner maps to the merged or plain type list with its first entry selected, the merged
        // list coming from the cache when refreshSelection stored one. Any other item is cast to
        // RechargeMoneyBean and selects the type named by its outRechargeType.
        if (rechargeItem instanceof VipOpenListBeanInfo.VipOpenListBean) {
            VipOpenListBeanInfo.VipOpenListBean b = (VipOpenListBeanInfo.VipOpenListBean) rechargeItem;
            if (b.isAutoKf()) {
                ArrayList<RechargeListBean> merged = buildMergedList();
                setSelectedIndex(merged, 0);
                return merged;
            } else {
                setSelectedIndex(rechargeList, 0);
                return rechargeList;
            }
        } else {
            RechargeMoneyBean rechargeMoneyBean = (RechargeMoneyBean) rechargeItem;
            selectByType(rechargeList, rechargeMoneyBean.outRechargeType);
            return rechargeList;
        }

    }

    public final void setSelectedIndex(ArrayList<RechargeListBean> list, int activePosition) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isSelected = i == activePosition;
            }
        }
    }


    public final void selectByType(ArrayList<RechargeListBean> list, String type) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RechargeListBean b = list.get(i);
                // Every entry whose type equals the given one is selected, so duplicate types give
                // several and an unknown type gives none.
                b.isSelected = TextUtils.equals(type, b.type);
            }
        }
    }

    public ArrayList<RechargeListBean> getShowList() {
        return showList;
    }

    public SuperMoneyBean toSuperMoneyBean(RechargeListBean rechargeListBean) {

        SuperMoneyBean superMoneyBean = new SuperMoneyBean();

        // With price items, id and type come from the first one; otherwise only the type's own id
        // is copied and type stays unset.
        if (rechargeListBean != null && rechargeListBean.getRechargeMoneyList() != null && rechargeListBean.getRechargeMoneyList().size() > 0) {
            superMoneyBean.id = rechargeListBean.getRechargeMoneyList().get(0).id;
            superMoneyBean.type = rechargeListBean.getRechargeMoneyList().get(0).type;
        } else {
            superMoneyBean.id = rechargeListBean.id;
        }
        superMoneyBean.icon = rechargeListBean.icon;
        superMoneyBean.name = rechargeListBean.name;
        return superMoneyBean;
    }
}
