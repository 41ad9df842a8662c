/*
 * Adapter for list-style widgets that shows SpecialPayBean.SpecialBook entries with cover, name,
 * author and formatted introduction from the item_bookstoretop2 layout. Rows reuse a PayItemHolder
 * stored as the view tag. Unlike getCount and getItem, getView checks the position and the item
 * before binding.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.SpecialPayBean;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;
import app.util.ArrayUtils;

public class SpecialPayBookAdapter extends BaseAdapter {

    public Context context;
    /**
     * Held by reference; a null constructor argument is replaced with an empty list.
     */
    public List<SpecialPayBean.SpecialBook> books;

    public SpecialPayBookAdapter(Context context, List<SpecialPayBean.SpecialBook> list) {
        this.context = context;
        if (list != null) {
            this.books = list;
        } else {
            this.books = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayItemHolder itemHolder;
        View mView;
        if (convertView == null) {
            itemHolder = new PayItemHolder();
            // Looked up only when a new row is inflated, using the value of
            // Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            mView = inflater.inflate(R.layout.item_bookstoretop2, null);

            itemHolder.coverView = (ImageView) mView.findViewById(R.id.imageview_book_icon);
            itemHolder.nameView = (TextView) mView.findViewById(R.id.textview_book_name);
            itemHolder.authorView = (TextView) mView.findViewById(R.id.textview_book_author);
            itemHolder.introView = (TextView) mView.findViewById(R.id.textview_book_content);

            mView.setTag(itemHolder);
        } else {
            mView = convertView;
            // Recycled rows must come from this adapter, since their tag is cast to PayItemHolder.
            itemHolder = (PayItemHolder) mView.getTag();
        }

        // An out-of-range position or null entry binds nothing, so the row keeps whatever its
        // views already show.
        SpecialPayBean.SpecialBook mBookinfo = null;
        if (books != null && position < books.size()) {
            mBookinfo = books.get(position);
        }
        if (mBookinfo != null) {
            // The context must be an Activity because of this cast.
            ImageLoader.getInstance().loadImage((Activity) context, itemHolder.coverView, mBookinfo.coverWap);
            itemHolder.authorView.setText(mBookinfo.author);
            itemHolder.nameView.setText(mBookinfo.bookName);
            itemHolder.introView.setText(ArrayUtils.formatText(mBookinfo.introduction));
        }

        return mView;
    }


    /**
     * Caches the four child views found once per inflated row.
     */
    public class PayItemHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView authorView;
        public TextView introView;
    }

}
