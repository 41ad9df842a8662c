/*
 * Classified book list: load states, books delivered with a request type, an end-of-list signal, a
 * header view added or removed, and the host activity.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyHeaderView;

import java.util.ArrayList;

import presenter.BaseView;

public interface ClassifyView extends BaseView {

    void showView();

    void showEmpty();

    void onError();

    void stopLoad();

    void showClassifyBooks(int requestType, ArrayList<ClassifyBook> classifyBeanList);

    void noMore();

    void addHeaderView(ClassifyHeaderView headerView);

    void removeHeaderView(ClassifyHeaderView headerView);

    Activity getActivity();
}
