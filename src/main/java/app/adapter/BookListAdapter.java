/*
 * Shows a list of book entries in a RecyclerView, one inflated item_bookstoretop2 row per entry in
 * books. updateBooks appends new entries, clearing first if asked, and refreshes the whole list.
 * onBindViewHolder picks the entry by position. When selectMode is on, it pairs the entry with the
 * one at the same index in selectedBooks, and bindBook fills the row. Each row's tag holds its
 * bound entry; the click handler made in onCreateViewHolder reads it back and passes it to the
 * BookClickListener.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookListByTypeResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;

import app.common.ImageLoader;
import app.util.ArrayUtils;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

	/**
	 * Backing data in display order; getItemCount and onBindViewHolder index straight into it, so
	 * every change must be followed by a notify call, as updateBooks does.
	 */
	public LinkedList<BookListByTypeResBeanInfo.BookListByTypeResBean> books;
	public boolean selectMode;
	/**
	 * Read only when selectMode is true; the entry at a row's index is that row's comparison book
	 * for the cover reuse check in bindBook.
	 */
	public List<BookListByTypeResBeanInfo.BookListByTypeResBean> selectedBooks;
	public Activity activity;
	public BookClickListener listener;

	public BookListAdapter(Activity activity) {
		selectMode = false;
		this.activity = activity;
		books = new LinkedList<>();
		selectedBooks = new LinkedList<>();		
	}	

	/**
	 * With clear false the new entries go after the existing ones, so 20 shown plus 10 passed
	 * gives 30. With clear true the list is replaced. A null or empty list still clears when asked
	 * and still refreshes.
	 */
	public void updateBooks(List<BookListByTypeResBeanInfo.BookListByTypeResBean> books, boolean clear) {
		if (clear) {
			this.books.clear();
		}

		if (books != null && books.size() > 0) {
			for (int i = 0; i < books.size(); i++) {
				this.books.add(books.get(i));
			}
		}
		notifyDataSetChanged();
	}	

	/**
	 * Blanks the three text views so a recycled holder shows no text from its previous book when
	 * the new item is null.
	 */
	public void resetHolder(BookViewHolder holder) {
		holder.tvName.setText("");
		holder.tvAuthor.setText("");
		holder.tvContent.setText("");
	}

	@Override
	public void onBindViewHolder(BookViewHolder holder, int position) {
        final BookListByTypeResBeanInfo.BookListByTypeResBean bookResBean = books.get(position);
        if (selectMode && selectedBooks != null && selectedBooks.size() > 0) {
            BookListByTypeResBeanInfo.BookListByTypeResBean bookResCompare = null;
            // Only index into selectedBooks when it is long enough: with 3 selected books,
            // positions 0 to 2 get a compare book and position 5 gets null, which forces the cover
            // to load.
            if(selectedBooks.size() - 1 >= position) {
                bookResCompare = selectedBooks.get(position);
            }
            bindBook(bookResBean, selectMode, bookResCompare, holder);
        } else {
            bindBook(bookResBean, false, null, holder);
        }
        // The click listener reads this tag, so it is set on every bind to keep clicks matched to
        // the recycled row's current book.
        holder.itemView.setTag(bookResBean);
	}

	@Override
	public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_bookstoretop2, parent, false);
        // One listener per created view, and it captures no position, so it stays correct after
        // the holder is rebound to another book.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, (BookListByTypeResBeanInfo.BookListByTypeResBean) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
		return new BookViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return books.size();
	}

	/**
	 * isOpen and itemCompare only decide whether the cover is reloaded; the three texts are always
	 * rewritten for a non-null item.
	 */
	public void bindBook(BookListByTypeResBeanInfo.BookListByTypeResBean item, boolean isOpen,
			BookListByTypeResBeanInfo.BookListByTypeResBean itemCompare, BookViewHolder holder) {
		resetHolder(holder);
		if(item != null) {
			// skip reloading the cover when it matches the compared book's cover and this holder already shows it
			if (!isOpen || itemCompare == null || TextUtils.isEmpty(itemCompare.getCoverWap())
					|| TextUtils.isEmpty(item.getCoverWap()) ||
					!itemCompare.getCoverWap().equals(item.getCoverWap()) ||
					!item.getCoverWap().equals(holder.coverUrl)) {
				ImageLoader.getInstance().display(activity, holder.ivIcon, item.getCoverWap());
				// Remember the requested URL so a later bind can tell this holder already shows
				// the cover.
				holder.coverUrl = item.getCoverWap();
			}
			holder.tvName.setText(item.getBookName());
			// Concatenating with an empty string turns a null author into the text "null" instead
			// of failing.
			holder.tvAuthor.setText("" + item.getAuthor());
			holder.tvContent.setText(ArrayUtils.filterText(item.getIntroduction()));
		}
	}

    public void setListener(BookClickListener listener) {
        this.listener = listener;
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {

		public TextView tvContent;
		public TextView tvAuthor;
		public TextView tvName;
		public ImageView ivIcon;
		/**
		 * URL last passed to the image loader for this holder; null until its first cover load.
		 */
		public String coverUrl;

		public BookViewHolder(View itemView) {
			super(itemView);
			ivIcon = (ImageView) itemView.findViewById(R.id.imageview_book_icon);
			tvName = (TextView) itemView.findViewById(R.id.textview_book_name);
			tvAuthor = (TextView) itemView.findViewById(R.id.textview_book_author);
			tvContent = (TextView) itemView.findViewById(R.id.textview_book_content);
		}
	}

    public interface BookClickListener {
        void onItemClick(View view, BookListByTypeResBeanInfo.BookListByTypeResBean bookBean);
    }
}
