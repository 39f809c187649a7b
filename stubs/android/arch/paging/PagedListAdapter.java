// Stand-in for android.arch.paging.PagedListAdapter (the paging library isn't served here): a
// RecyclerView adapter over the latest submitted PagedList, telling the RecyclerView what changed
// by comparing old and new rows with the given DiffUtil.ItemCallback.
package android.arch.paging;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final DiffUtil.ItemCallback<T> itemCallback;
    private PagedList<T> currentList;

    protected PagedListAdapter(DiffUtil.ItemCallback<T> itemCallback) {
        this.itemCallback = itemCallback;
    }

    /** Shows pagedList (null clears the adapter). Call on the main thread. */
    public void submitList(@Nullable PagedList<T> pagedList) {
        final PagedList<T> oldList = currentList;
        if (pagedList == oldList) {
            return;
        }
        currentList = pagedList;
        if (oldList == null || pagedList == null) {
            notifyDataSetChanged();
            return;
        }
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return pagedList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return itemCallback.areItemsTheSame(oldList.get(oldPosition), pagedList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return itemCallback.areContentsTheSame(oldList.get(oldPosition), pagedList.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Nullable
    public PagedList<T> getCurrentList() {
        return currentList;
    }

    @Nullable
    protected T getItem(int position) {
        return currentList == null ? null : currentList.get(position);
    }

    @Override
    public int getItemCount() {
        return currentList == null ? 0 : currentList.size();
    }
}
