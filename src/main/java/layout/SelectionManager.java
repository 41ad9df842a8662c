/*
 * Tracks a text selection over a ReaderView and turns touch callbacks into changes to it. Every
 * change goes through selectedItems, after which updateHandles puts the start handle on its first
 * element and the end handle on its last, then posts a redraw; drawSelection paints highlight
 * rects and both handles. A drag is anchored at selected: onDown sets it when a handle is hit,
 * move callbacks rebuild the list from that anchor to the finger via view.getCharsBetween, and
 * onTouchUp opens the popup menu for the range and drops the anchor. The mutating methods are
 * synchronized on this instance; the readers are not.
 */
package layout;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Toast;

import com.tormedex.reader.model.DzSelection;

import java.util.ArrayList;
import java.util.List;

import reader.ReaderPopupMenu;
import reader.ReaderView;
import reader.core.PageMetrics;
import reader.core.TextElement;
import reader.util.DimenUtils;

public class SelectionManager
{

    public ReaderView view;
    public Paint handlePaint;
    public Paint highlightPaint;            // For tinting the selection rect
    public ArrayList<TextElement> selectedItems;  // The current selection.
    public TextElement selected;        // The item a drag is anchored at.
    public ReaderPopupMenu menu;
    /**
     * Set by onTouchMove and cleared by onTap; onLongPress extends the selection only while it is
     * false.
     */
    public boolean moved;
    public SelectionHandle startHandle;  // Start handle drag point.
    public SelectionHandle endHandle;    // End handle drag point.
    public Vibrator vibrator;
    /**
     * One dp in pixels, handed to both handles as their first constructor argument.
     */
    public int hairlineWidth;

    public SelectionManager(ReaderView view)
    {
        this.view = view;
        // May yield null; onTap checks for that before vibrating.
        vibrator = (Vibrator) view.getContext().getSystemService(view.getContext().VIBRATOR_SERVICE);
        selectedItems = new ArrayList<TextElement>();
        hairlineWidth = DimenUtils.dpToPx(view.getContext(), 1.0F);
        // Thirty dp converted to pixels and passed to both handles.
        int handleRadius = DimenUtils.dpToPx(view.getContext(), 30.0F);
        // The boolean is true for the start handle and false for the end handle.
        startHandle = new SelectionHandle(hairlineWidth, handleRadius, true);
        endHandle = new SelectionHandle(hairlineWidth, handleRadius, false);
        // PageMetrics is built here only to read the accent colour for the handles and the mask
        // colour for the highlights.
        PageMetrics metrics = new PageMetrics(
                view.getContext(), view.getViewWidth(), view.getViewHeight());

        handlePaint = new Paint();
        handlePaint.setColor(metrics.accentColor);
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint();
        highlightPaint.setColor(metrics.maskColor);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Picks the drag anchor from a handle hit, crossed over: touching the start handle anchors at
     * the end handle's item so the start side follows the finger, and vice versa. The start handle
     * is tested first, so it wins where both overlap; a miss clears the anchor and returns null.
     */
    public TextElement findItemAt(int x, int y)
    {
        if (startHandle.containsPoint(x, y))
        {
            selected = endHandle.getItem();
        }
        else if (endHandle.containsPoint(x, y))
        {
            selected = startHandle.getItem();
        }
        else
        {
            selected = null;
        }
        return selected;
    }

    /**
     * Order matters: the menu is dismissed and the anchor dropped before the list is emptied, and
     * updateHandles then nulls both handles and posts a redraw.
     */
    public synchronized void clearSelection()
    {
        if (isMenuShowing()) dismissMenu();
        resetSelected();
        selectedItems.clear();
        updateHandles();
    }

    public void drawSelection(Canvas canvas)
    {
        if (selectedItems.size() > 0)
        {
            for (TextElement item : selectedItems)
            {
                byte type = item.type;
                // Items of type 11 and 12 get no highlight rect
                if (type != 11 &&
                        type != 12)
                {
                    // Each rect spans left to getRightEdge() horizontally and minY to minY +
                    // height vertically; the handles are drawn after all rects so they sit on top.
                    canvas.drawRect(item.left, item.minY,
                            item.getRightEdge(), item.minY + item.height, highlightPaint);
                }
            }
            startHandle.draw(canvas, handlePaint);
            endHandle.draw(canvas, handlePaint);
        }
    }

    /**
     * Lint's MissingPermission check is suppressed for the vibrate call. When view.isLoading() is
     * false a tap only clears the selection; otherwise the character under the point becomes a
     * one-item selection after a 100 ms vibration.
     */
    @SuppressLint("MissingPermission")
    public void onTap(MotionEvent e, int x, int y)
    {
        moved = false;
        if (isMenuShowing()) dismissMenu();
        if (!view.isLoading())
        {
            clearSelection();
            return;
        }
        TextElement item = view.getCharAtPoint(x, y);
        if (item == null) return;
        // Vibration failures are swallowed so the selection still happens.
        try
        {
            if (vibrator != null)
            {
                vibrator.vibrate(100L);
            }
        }
        catch (Exception ignored)
        {
        }
        selectItem(item);
    }

    /**
     * A null item is ignored, leaving any current selection in place; otherwise the item becomes
     * both the whole selection and the drag anchor.
     */
    public final synchronized void selectItem(TextElement item)
    {
        if (item == null) return;
        selectedItems.clear();
        selectedItems.add(item);
        selected = item;
        updateHandles();
    }

    /**
     * Leading image elements are removed from the caller's own list before copying, e.g. [img,
     * img, a, img, b] becomes [a, img, b]; images after the first non-image stay. If every element
     * is an image the selection ends up empty and the handles are cleared. The list must not be
     * null.
     */
    public synchronized void setSelection(List<TextElement> selection)
    {
        selectedItems.clear();
        TextElement first = selection.size() > 0 ? selection.get(0) : null;
        while (first != null && first.isImage())
        {
            selection.remove(first);
            first = selection.size() > 0 ? selection.get(0) : null;
        }
        selectedItems.addAll(selection);
        updateHandles();
    }

    public TextElement getEndItem()
    {
        return endHandle.getItem();
    }

    /**
     * Uses the event's own coordinates, not x and y. While anchored it returns true even when the
     * view returns null and the old selection is kept; unanchored, it reports whether a selection
     * exists.
     */
    public boolean onDrag(MotionEvent e, int x, int y)
    {

        if (selected != null)
        {
            List<TextElement> selection =
                    view.getCharsBetween(selected, (int) e.getX(), (int) e.getY());
            if (selection != null)
            {
                setSelection(selection);
            }
            return true;
        }
        else
        {
            return getSelectionCount() != 0;
        }
    }

    /**
     * Created on first use and then reused; isMenuShowing and dismissMenu treat a null menu as not
     * showing.
     */
    public ReaderPopupMenu getMenu()
    {
        if (menu == null)
        {
            menu = new ReaderPopupMenu(view);
        }
        return menu;
    }

    public void onTouchMove(MotionEvent e, int x, int y)
    {
        // Set before the early returns, so even an ignored move blocks the long-press extension.
        moved = true;
        if (!view.isLoading())
        {
            return;
        }
        if (selected == null)
        {
            return;
        }
        // Update selected items by adding any chars between selected and e.
        List<TextElement> selection =
                view.getCharsBetween(selected, (int) e.getX(), (int) e.getY());
        if (selection != null)
        {
            setSelection(selection);
        }
    }

    public int getSelectionCount()
    {
        return selectedItems.size();
    }

    // Handle initial touch.
    public boolean onDown(MotionEvent e, int x, int y)
    {
        // Any open menu closes and the old anchor is dropped before a handle hit can set a new
        // one; the result is true when a handle was hit or a selection exists.
        if (isMenuShowing()) dismissMenu();
        resetSelected();
        findItemAt(x, y);
        return selected != null || getSelectionCount() != 0;
    }


    /**
     * Returns the live list, so changes made by a caller show up in drawing and in later handle
     * updates.
     */
    public List<TextElement> getSelectedItems()
    {
        return selectedItems;
    }


    // Once the touch is complete.
    public boolean onTouchUp(MotionEvent e, int x, int y)
    {
        // With an anchor, the range between the handles goes to the menu, as a DzSelection when
        // the view can build one and as raw start and end chars otherwise; a missing handle item
        // clears instead. The anchor is dropped either way.
        if (selected != null)
        {
            TextElement startItem = getStartItem();
            TextElement endItem = getEndItem();
            if (startItem == null || endItem == null)
            {
                clearSelection();
            }
            else
            {
                DzSelection selection = view.createSelection(startItem, endItem);
                if (selection != null)
                {
                    getMenu().showForSelection(selection);
                }
                else
                {
                    getMenu().showForChars(startItem, endItem);
                }
            }
            resetSelected();
            return true;
        }
        else if (getSelectionCount() != 0)
        {
            clearSelection();
            return true;
        }
        else
        {
            return false;
        }
    }

    public TextElement getStartItem()
    {
        return startHandle.getItem();
    }

    public void onLongPress(MotionEvent e, int x, int y)
    {
        // Three guards: long press disabled does nothing, view.isLoading() false shows a short
        // toast, and an empty selection does nothing.
        if (!view.getLongPressEnabled())
        {
            return;
        }
        if (view.isLoading() == false)
        {
            Toast.makeText(view.getContext(), "该模式下不支持长按操作", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (getSelectionCount() == 0)
        {
            return;
        }
        TextElement startItem = getStartItem();
        // Only when no move happened since the last tap is the selection widened to
        // view.getCharsAfter(startItem).
        if (startItem != null && !moved)
        {
            List<TextElement> chars = view.getCharsAfter(startItem);
            if (chars != null)
            {
                setSelection(chars);
            }
        }
        // Handles are read again because setSelection above may have moved them.
        startItem = getStartItem();
        TextElement endItem = getEndItem();
        if (startItem != null && endItem != null)
        {
            DzSelection selection = view.createSelection(startItem, endItem);
            if (selection != null)
            {
                getMenu().showForSelection(selection);
            }
            else
            {
                getMenu().showForChars(startItem, endItem);
            }
        }
    }

    public void dismissMenu()
    {
        if (menu != null)
        {
            menu.dismiss();
        }
    }

    public boolean onSingleTap(MotionEvent e, int x, int y)
    {
        // A tap while a selection or menu exists only clears it.
        if (hasSelection())
        {
            clearSelection();
            return true;
        }
        // The event coordinates replace the x and y passed in.
        x = (int) e.getX();
        y = (int) e.getY();
        TextElement item = view.getCharAtPoint(x, y);
        if (item == null || view.isLoading() == false) return false;
        // A type 11 item is reported to the reader listener with its text and on-screen rect,
        // built from the same bounds drawSelection uses.
        if (item.type == 11)
        {
            RectF rectF = new RectF();
            rectF.left = item.left;
            rectF.right = item.getRightEdge();
            rectF.top = item.minY;
            rectF.bottom = rectF.top + item.height;
            String charText = view.getCharText(item);
            view.getReaderListener().onImageAreaClick(charText, rectF);
            return true;
        }
        else if (item.flagged)
        {
            DzSelection selection = view.selectWord(item);
            if (selection != null)
            {
                getMenu().showForSelection(selection);
                return true;
            }
        }
        return false;
    }



    /**
     * Example: [a, b, c] puts the start handle on a and the end handle on c, and a one-item list
     * puts both on the same item. postInvalidate allows calling this off the UI thread.
     */
    public void updateHandles()
    {
        if (selectedItems.size() > 0)
        {
            startHandle.setItem(selectedItems.get(0));
            endHandle.setItem(selectedItems.get(selectedItems.size() - 1));
        }
        else
        {
            startHandle.setItem(null);
            endHandle.setItem(null);
        }
        view.postInvalidate();
    }

    /**
     * A showing menu counts as a selection even when the list is empty, so onSingleTap clears it
     * first.
     */
    public boolean hasSelection()
    {
        return isMenuShowing() || getSelectionCount() > 0;
    }


    public boolean isMenuShowing()
    {
        return menu != null && menu.isShowing();
    }

    public void resetSelected()
    {
        selected = null;
    }

}
