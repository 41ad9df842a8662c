/*
 * Adapter for list-style widgets that shows BookInfoBySpecialBlock entries with cover, name,
 * author and formatted introduction from the item_bookstoretop2 layout. Each new row stores a
 * BlockItemHolder as its tag, so recycled rows skip the view lookups.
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
import com.tormedex.bean.BookInfoBySpecialBlock;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;
import app.util.ArrayUtils;

public class SpecialBlockBookAdapter extends BaseAdapter {

    public Context context;
    /**
     * Held by reference; a null list passed to the constructor is replaced with an empty one, so
     * getCount starts from a non-null list.
     */
    public List<BookInfoBySpecialBlock> books;

    public SpecialBlockBookAdapter(Context context, List<BookInfoBySpecialBlock> list) {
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
        BlockItemHolder itemHolder;
        View mView;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE; the lookup happens on every
        // call, even for recycled rows.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        BookInfoBySpecialBlock mBookinfo = books.get(position);
        if (convertView == null) {
            itemHolder = new BlockItemHolder();
            // Inflated without a parent, so the root's layout_ attributes from the XML are not
            // applied.
            mView = inflater.inflate(R.layout.item_bookstoretop2, null);
            itemHolder.coverView = (ImageView) mView.findViewById(R.id.imageview_book_icon);
            itemHolder.nameView = (TextView) mView.findViewById(R.id.textview_book_name);
            itemHolder.authorView = (TextView) mView.findViewById(R.id.textview_book_author);
            itemHolder.introView = (TextView) mView.findViewById(R.id.textview_book_content);
            mView.setTag(itemHolder);
        } else {
            mView = convertView;
            // Recycled rows must come from this adapter, since their tag is cast to
            // BlockItemHolder.
            itemHolder = (BlockItemHolder) mView.getTag();
        }

        // The context must be an Activity because of this cast.
        ImageLoader.getInstance().loadImage((Activity) context, itemHolder.coverView, mBookinfo.getCoverWap());
        itemHolder.authorView.setText(mBookinfo.getAuthor());
        itemHolder.nameView.setText(mBookinfo.getBookName());
        itemHolder.introView.setText(ArrayUtils.formatText(mBookinfo.getIntroduction()));

        return mView;
    }

    /**
     * Caches the four child views found once per inflated row.
     */
    public class BlockItemHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView authorView;
        public TextView introView;
    }
}
