/*
 * Splits a book list into pages of four, keeps them in pageMap by page number, and shows one page
 * at a time. nextPage cycles through the pages and wraps back to the first. The search-page,
 * column and result flags set through the setters are pushed into each item view when it is bound,
 * so they take effect on the next bind.
 */
package app.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.search.SearchRecBookItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRecBookAdapter extends RecyclerView.Adapter<SearchRecBookAdapter.BookItemViewHolder>{

    public Context context;
    /**
     * The page currently shown; null until addItems gets a non-empty list, in which case
     * getItemCount returns 0.
     */
    public List<BookDetailInfoResBean> books;
    /**
     * Page number to at most four books, filled by addItems.
     */
    public Map<Integer,List<BookDetailInfoResBean>> pageMap;
    // 当前展示的页序号，每页最多4本书
    public int pageIndex = 0;
    public boolean searchPage = false;
    public int columnPos;
    public String columnTitle = "";
    public boolean haveSearchResult;

    public SearchRecBookAdapter(Context context) {
        this.context = context;
        pageMap = new HashMap<>();
    }

    public void addItems(List<BookDetailInfoResBean> books) {
        // Ceiling division: 10 books give 10/4 + 1 = 3 pages holding 4, 4 and 2 books.
        int pageCount = 0;
        if (books.size() % 4 == 0) {
            pageCount = books.size()/4;
        } else {
            pageCount = books.size()/4 + 1;
        }
        if (pageCount == 0) {
            // An empty list returns before anything changes, so the previous pages stay shown.
            return;
        }

        for (int page = 0;page < pageCount;page++) {
            List<BookDetailInfoResBean> tempList = new ArrayList<>();
            for (int index = 0;index < 4;index++) {
               int realPosition = page*4 + index;
               if (realPosition < books.size()) {
                   tempList.add(books.get(realPosition));
               }
            }
            // Only keys 0 to pageCount - 1 are written; keys from an earlier, longer list remain
            // and are still counted by nextPage.
            pageMap.put(page,tempList);
        }
        // Keeps the current pageIndex instead of returning to page 0.
        this.books = pageMap.get(pageIndex);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull BookItemViewHolder holder, int position) {
        // books is non-null here, because getItemCount returns 0 while it is null.
        if (position < books.size()) {
            BookDetailInfoResBean bookDetailInfoResBean = books.get(position);
            if (bookDetailInfoResBean != null) {
                holder.bindData(bookDetailInfoResBean,position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (books != null) {
            return books.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public BookItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookItemViewHolder(new SearchRecBookItemView(context));
    }

    public void nextPage() {
        pageIndex++;
        int size = pageMap.size();
        // With 3 pages the index goes 2 to 3 and wraps to 0; with an empty map it stays 0 and
        // books becomes null.
        if (pageIndex >= size) {
            pageIndex = 0;
        }
        books = pageMap.get(pageIndex);
        notifyDataSetChanged();
    }

    public class BookItemViewHolder extends RecyclerView.ViewHolder{
        public SearchRecBookItemView bookItemView;
        public BookItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // For any view other than SearchRecBookItemView, bookItemView stays null and bindData
            // does nothing.
            if (itemView != null && itemView instanceof SearchRecBookItemView) {
                bookItemView = (SearchRecBookItemView) itemView;
            }
        }

        public void bindData(BookDetailInfoResBean bookDetailInfoResBean,int index){
            if (this.bookItemView != null) {
                // The adapter's current flags are read at each bind.
                bookItemView.setSearchPage(searchPage);
                bookItemView.setColumn_Pos(columnPos);
                bookItemView.setColumn_title(columnTitle);
                bookItemView.setHaveSearchResult(haveSearchResult);
                bookItemView.bindData(bookDetailInfoResBean,index);
            }
        }
    }

    public void setSearchPage(boolean searchPage) {
        this.searchPage = searchPage;
    }

    public void setColumnPos(int columnPos) {
        this.columnPos = columnPos;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }
}
