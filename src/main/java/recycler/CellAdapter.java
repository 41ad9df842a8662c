/*
 * Feeds a RecyclerView from a list of ViewFactory items, each pairing one row's data with a view
 * class. getItemViewType turns each distinct view class into a small integer, in the order the
 * classes are first seen. onCreateViewHolder maps that integer back to the class and lets the
 * first item of that class build the view. onBindViewHolder then hands each row's data to views
 * that implement DocPart.
 */
package recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of cells: each item is a ViewFactory holding the data of one row and the view class
 * that shows it. Rows of the same view class share view holders.
 */
public class CellAdapter extends RecyclerView.Adapter<CellAdapter.CellHolder> {

    /**
     * One row: its data and the class of the view that shows it; createView makes that view.
     */
    public abstract static class ViewFactory {
        private Object data;
        private Class viewClass;

        public abstract View createView(ViewGroup parent, Class viewType);

        public ViewFactory setData(Object data) {
            this.data = data;
            return this;
        }

        public Object getData() {
            return data;
        }

        public ViewFactory setViewClass(Class viewClass) {
            this.viewClass = viewClass;
            return this;
        }

        public Class getViewClass() {
            return viewClass;
        }
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(View itemView) {
            super(itemView);
        }
    }

    public final Context context;
    /**
     * Rows in display order; addItem skips null factories, though a factory's view class may still
     * be null.
     */
    private final List<ViewFactory> items = new ArrayList<>();
    /**
     * A class's index here is its view type number; clearItems leaves this list alone, so a class
     * keeps its number across reloads.
     */
    private final List<Class> viewTypes = new ArrayList<>();

    public CellAdapter(Context context) {
        this.context = context;
    }

    public void addItem(ViewFactory factory) {
        if (factory != null) {
            items.add(factory);
        }
    }

    public void clearItems() {
        items.clear();
    }

    public ViewFactory getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class viewClass = items.get(position).getViewClass();
        // For items with classes A, B, A, the first pass adds A as 0 and B as 1, so the three
        // positions get types 0, 1, 0.
        int index = viewTypes.indexOf(viewClass);
        if (index < 0) {
            viewTypes.add(viewClass);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class viewClass = viewTypes.get(viewType);
        View view = null;
        for (ViewFactory factory : items) {
            // Classes are compared by identity, and any item of the class can build the view
            // because data is bound later, per position.
            if (factory.getViewClass() == viewClass) {
                view = factory.createView(parent, viewClass);
                break;
            }
        }
        // No item of this class is left (for example after clearItems), so an empty view still
        // gives a usable holder.
        if (view == null) {
            view = new View(parent.getContext());
        }
        // Rows without their own layout params fill the list's width and wrap their content's
        // height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CellHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        // Views that are not DocPart keep no data; with the raw cast, data of a type other than
        // the view's bind expects fails with a ClassCastException at bind time.
        if (holder.itemView instanceof DocPart) {
            ((DocPart) holder.itemView).bind(items.get(position).getData(), position);
        }
    }
}
