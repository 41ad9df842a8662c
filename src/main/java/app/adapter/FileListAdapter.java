/*
 * Keeps its own copy of the rows in items, which changes only through setData, addItem and
 * removeItems; each of these redraws the list. selectItem and deselectItem change the flag on the
 * BookSource passed in and redraw. getView picks one of three row looks from fileType and
 * addedToShelf.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import java.util.ArrayList;
import java.util.List;

import app.model.BookSource;

/**
 * Rows of the local-import pages: folders (fileType 0) open, files show whether they are already on
 * the shelf or picked for import. A file that can be picked has selectable true; picking it clears
 * the flag.
 */
public class FileListAdapter extends BaseAdapter {
    public Context context;
    public List<BookSource> items = new ArrayList<>();

    public FileListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list empties the rows.
     */
    public void setData(ArrayList<BookSource> sources) {
        items.clear();
        if (sources != null) {
            items.addAll(sources);
        }
        notifyDataSetChanged();
    }

    public void addItem(BookSource source) {
        if (source != null) {
            items.add(source);
            notifyDataSetChanged();
        }
    }

    /**
     * removeAll drops every row equal, by BookSource.equals, to any of the passed sources.
     */
    public void removeItems(ArrayList<BookSource> sources) {
        if (sources != null) {
            items.removeAll(sources);
            notifyDataSetChanged();
        }
    }

    /** Picks the file for import. */
    public void selectItem(BookSource source) {
        // The passed object is changed in place, so its row shows the change only if that same
        // object is in items. The source must not be null.
        source.selectable = false;
        notifyDataSetChanged();
    }

    /** Takes the file out of the import again. */
    public void deselectItem(BookSource source) {
        source.selectable = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookSource getItem(int position) {
        // Positions out of range, including -1, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so each branch below sets the visibility of both the state text and the
        // box. A recycled row may have shown a different kind of entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_local_file, parent, false);
        }
        BookSource source = items.get(position);
        ImageView iconView = convertView.findViewById(R.id.imageview);
        TextView nameView = convertView.findViewById(R.id.textview_title);
        TextView stateView = convertView.findViewById(R.id.textview_desc);
        CheckBox checkBox = convertView.findViewById(R.id.checkbox);
        nameView.setText(source.name);
        boolean folder = source.fileType == 0;
        iconView.setImageResource(folder ? R.drawable.ic_local_folder : R.drawable.ic_local_file);
        // Folders hide both views. Files already on the shelf show the state text in place of the
        // box, so they cannot be picked here.
        if (folder) {
            stateView.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else if (source.addedToShelf) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(R.string.local_on_shelf);
            checkBox.setVisibility(View.GONE);
        } else {
            stateView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // Checked is the inverse of selectable, so a file picked by selectItem (selectable
            // false) shows ticked.
            checkBox.setChecked(!source.selectable);
        }
        return convertView;
    }
}
