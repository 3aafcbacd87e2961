package app.core.base.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters: reports taps on items to one click listener.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    public ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Taps are seen at the list, before the item's own views, because an item may hold views that
     * take every touch, such as a video player.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                View child = view.findChildViewUnder(e.getX(), e.getY());
                if (detector.onTouchEvent(e) && child != null && itemClickListener != null) {
                    itemClickListener.onItemClick(child, view.getChildAdapterPosition(child));
                }
                return false;
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
