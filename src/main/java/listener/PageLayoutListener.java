package listener;

import android.graphics.RectF;

import com.tormedex.reader.model.DzFile;

import reader.core.PageStatus;

/**
 * Sizes of the blocks that the reader screen puts between the text: the block at the foot of a
 * page, the one at the top of a chapter and the one at its end. A null or invalid status means
 * no block.
 */
public interface PageLayoutListener {

    PageStatus onLayoutPage(DzFile file, RectF bounds, int pageIndex);

    PageStatus getChapterEndBlockInfo(DzFile file);

    PageStatus getChapterTopBlockInfo(DzFile file);
}
