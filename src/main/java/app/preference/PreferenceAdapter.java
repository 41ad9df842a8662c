/*
 * Shows recommended books in a RecyclerView, each row with a cover image, a select icon, the book
 * name and its clickNum string. addItems replaces the backing list. Each bind loads the cover,
 * shows the book's isSelect flag through the icon and the cover opacity, and logs a tracking event
 * through StatisticsManager. Tapping a cover flips isSelect on the shared BookInfo object and
 * redraws every row, so the selection is kept in the data rather than in the views.
 */
package app.preference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.view.BookImageView;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.ImageLoader;

public class PreferenceAdapter extends RecyclerView.Adapter<PreferenceAdapter.BookViewHolder> {

    public List<PreferenceSetRecommendInfo.BookInfo> books;
    public Context context;

    public PreferenceAdapter(Context context) {
        this.context = context;
        books = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        // A position past the end of the list is skipped, and the recycled row keeps whatever it
        // showed before.
        if (books != null && position < books.size()) {
            final PreferenceSetRecommendInfo.BookInfo book = books.get(position);
            if (book != null) {
                ImageLoader.getInstance().load(context, holder.getCover(),
                        book.coverWap);
                holder.getSelectIcon().setSelected(book.isSelect);
                // Selected books draw the cover fully opaque at 255. Unselected books draw it at
                // 140 out of 255, about 55% opacity.
                if (book.isSelect) {
                    holder.getCover().setImgAlpha(255);
                } else {
                    holder.getCover().setImgAlpha(140);
                }
                holder.getName().setText(book.bookName.trim());
                holder.getDescription().setText(book.clickNum.trim());
                holder.getCover().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle writes to the BookInfo held in books, so the state survives
                        // view recycling and anyone reading books later sees it.
                        // notifyDataSetChanged rebinds every visible row, which also repeats the
                        // tracking call below for each of them.
                        book.isSelect = !book.isSelect;
                        notifyDataSetChanged();
                    }
                });
                // This runs on every bind, so a book is logged again each time it scrolls back
                // into view or any cover is toggled.
                StatisticsManager.getInstance().trackEvent("preference_dialog", "1",
                        "preference_dialog", "偏好设置", "0", "0",
                        "推荐书籍", "0", book.bookId, book.bookName,
                        "0", "", DateUtils.nowCompact());
            }
        }
    }

    /**
     * Replaces the contents rather than appending: the list is cleared first, and a null argument
     * leaves it empty. Nothing is notified here, so the caller must refresh the adapter
     * afterwards.
     */
    public void addItems(List<PreferenceSetRecommendInfo.BookInfo> list) {
        if (books != null && books.size() > 0) {
            books.clear();
        }

        if (list != null) {
            books.addAll(list);
        }
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.dialog_preference_set_item, null);
        return new BookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return books != null ? books.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout, so a bind does not repeat findViewById.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {

        public BookImageView cover;
        public ImageView selectIcon;
        public TextView name;
        public TextView description;

        public BookViewHolder(View itemView) {
            super(itemView);

            RelativeLayout root = itemView.findViewById(R.id.rl_root);
            cover = itemView.findViewById(R.id.imageview);
            selectIcon = itemView.findViewById(R.id.imageview_select);
            name = itemView.findViewById(R.id.tv_name);
            description = itemView.findViewById(R.id.tv_des);
        }

        public BookImageView getCover() {
            return cover;
        }

        public ImageView getSelectIcon() {
            return selectIcon;
        }

        public TextView getName() {
            return name;
        }

        public TextView getDescription() {
            return description;
        }
    }

}
