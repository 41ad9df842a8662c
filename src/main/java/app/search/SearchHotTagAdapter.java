/*
 * Holds up to eight non-empty hot search tags and binds each one to a TextView chip. setHotTags
 * replaces the list and notifies the view. Tapping a tag posts a search-log message 500007 with
 * type "recommendtag" and the tag's position, then asks the SearchView from setSearchPresenter to
 * load books for that tag. Without a SearchView set, a tap only posts the log and tracks the
 * click.
 */
package app.search;

import app.common.DensityUtils;
import app.common.ListUtils;
import app.presenter.SearchView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.search.SearchLog;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class SearchHotTagAdapter
        extends RecyclerView.Adapter<TagViewHolder> {

    /**
     * Filled only by setHotTags, which adds non-empty strings only.
     */
    public ArrayList<String> hotTags = new ArrayList<>();
    public Context context;
    public SearchView searchPresenter;

    public SearchHotTagAdapter(Context context) {
        this.context = context;
    }


    /**
     * 存放标签数据
     */
    public void setHotTags(ArrayList<String> searchTags) {
        // Clearing first makes each call replace the previous tags. A null searchTags throws at
        // the size check below.
        hotTags.clear();
        //取前8个标签
        if (searchTags.size() > 8) {
            // Only the first eight entries are read, and empty ones among them are dropped rather
            // than replaced: ten entries with index 1 empty give seven tags.
            for (int index = 0; index < 8; index++) {
                String tagName = searchTags.get(index);
                if (!TextUtils.isEmpty(tagName)) {
                    hotTags.add(tagName);
                }
            }
        } else {
            for (String tagName:  searchTags) {
                if (!TextUtils.isEmpty(tagName)) {
                    hotTags.add(tagName);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder tagViewholder, @SuppressLint("RecyclerView") final int position) {
        // A position past the end of the list leaves the recycled view as it was.
        if (!ListUtils.isEmpty(hotTags)
                && hotTags.size() - 1 >= position) {
            final String tagName = hotTags.get(position);
            if (!TextUtils.isEmpty(tagName)) {
                tagViewholder.textView.setVisibility(View.VISIBLE);
                tagViewholder.textView.setText(tagName);
                // The listener captures tagName and position at bind time; rebinding the holder
                // replaces it.
                tagViewholder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        SearchLog searchLog = new SearchLog();
                        searchLog.id = tagName;
                        searchLog.type = "recommendtag";
                        searchLog.index = position;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("searchlog", searchLog);
                        // The log message is posted before the search is started.
                        EventBusUtils.sendMessage(500007, null, bundle);

                        if (searchPresenter != null) {
                            searchPresenter.loadMoreBooks(tagName, "hotss", "", true);
                        }
                        // Click tracking is reported last, after the event and the load request.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                tagViewholder.textView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set explicitly below.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_search_lebal_textview, null);
        // Width is 32 and height 12 size units; the margins are 2 margin units on the left and 4
        // size units on top and bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.getSizeUnit(context) * 32, DensityUtils.getSizeUnit(context) * 12);
        layoutParams.setMargins(DensityUtils.getMarginUnit(context) * 2, DensityUtils.getSizeUnit(context) * 4, 0, DensityUtils.getSizeUnit(context) * 4);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        return new TagViewHolder(textView);
    }


    @Override
    public int getItemCount() {
        return hotTags.size();
    }

    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

}
