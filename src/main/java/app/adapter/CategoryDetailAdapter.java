package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.main.MainTypeRightItemView;

import java.util.ArrayList;

/**
 * The right-hand list of the category home: the operation topics of the picked first-level
 * category on top (a tap opens the topic's page), then its categories as CategoryDetailAdapter2
 * shows them.
 */
public class CategoryDetailAdapter extends CategoryDetailAdapter2 {

    public static final int TYPE_TOPIC = 2;

    public final ArrayList<MainTypeBean.CategoryTopicBean> topics = new ArrayList<>();
    /**
     * Set while the base class binds a category row: its position is then already shifted past the
     * topics, so getItemViewType must not count them again.
     */
    private boolean bindingCategory;

    public CategoryDetailAdapter(Context context) {
        super(context);
    }

    /**
     * bookCategory, hotBook and position are the category id, channel id and source id the rows
     * log and open with.
     */
    public void setData(ArrayList<MainTypeBean.CategoryDetailItemBean> details, ArrayList<MainTypeBean.CategoryTopicBean> topicList,
                        String bookCategory, String hotBook, String position) {
        topics.clear();
        if (topicList != null) {
            topics.addAll(topicList);
        }
        updateData(details != null ? details : new ArrayList<MainTypeBean.CategoryDetailItemBean>(), bookCategory, hotBook, position);
    }

    @Override
    public int getItemCount() {
        return topics.size() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (bindingCategory) {
            return super.getItemViewType(position);
        }
        if (position < topics.size()) {
            return TYPE_TOPIC;
        }
        return super.getItemViewType(position - topics.size());
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOPIC) {
            return new TopicHolder(new MainTypeRightItemView(parent.getContext()));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        if (position < topics.size()) {
            final MainTypeBean.CategoryTopicBean topic = topics.get(position);
            ((MainTypeRightItemView) holder.itemView).bindData(topic, categoryId, 1, position, channelId, sourceId, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(topic.actionUrl)) {
                        CenterDetailActivity.show(context, topic.actionUrl, topic.actionTitle, "1024");
                    }
                }
            });
            return;
        }
        bindingCategory = true;
        try {
            super.onBindViewHolder(holder, position - topics.size());
        } finally {
            bindingCategory = false;
        }
    }

    public class TopicHolder extends CategoryHolder {
        public TopicHolder(View itemView) {
            super(itemView);
        }
    }
}
