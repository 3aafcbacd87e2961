package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import app.api.model.EntryList;
import app.core.base.adapter.RecyclerAdapter;
import app.core.base.adapter.ViewHolder;

/**
 * Shows catalogue entries, one cell of the given layout each; the cell's content is set by the
 * item action listener when the cell is bound.
 */
public class VideoListAdapter extends RecyclerAdapter {

    public final Context context;
    public final int layoutId;
    public final List<EntryList.Entry> items;
    public ItemActionListener listener;

    public VideoListAdapter(Context context, int layoutId, List<EntryList.Entry> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The entry at this position, or null out of range.
     */
    public EntryList.Entry getItemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Shows the list again after it was refilled.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (listener != null) {
            listener.onItemAction(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemActionListener {
        void onItemAction(ViewHolder holder, int position);
    }
}
