package app.view;

import com.tormedex.bean.AutoBuyVipBean;

import java.util.ArrayList;

import presenter.BaseView;

public interface AutoBuyView extends BaseView {

    void showEmptyView();

    void setDataList(ArrayList<AutoBuyVipBean.Item> itemList);

    /**
     * The server's message for the cancelled order is passed back as a String.
     */
    void cancelOrderSuccess(String message);

}
