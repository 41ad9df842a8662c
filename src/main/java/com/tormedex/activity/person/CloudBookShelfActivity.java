package com.tormedex.activity.person;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.search.SearchBooksActivity;
import com.tormedex.view.DianZhongCommonTitle;

/**
 * Cloud shelf page (books kept for the signed-in user): the read records the server holds (421
 * with no list id, the recently read books sent along), each added to the shelf (277) or
 * continued. It is the book-list page of CloudBookShelfPresenter under its own title.
 */
public class CloudBookShelfActivity extends SearchBooksActivity {

    @Override
    public void setListener() {
        super.setListener();
        ((DianZhongCommonTitle) findViewById(R.id.include_top_title_item)).setTitle("云书架");
    }

    @Override
    public String getTagName() {
        return "CloudBookShelfActivity";
    }
}
