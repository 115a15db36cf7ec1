/*
 * Shows a list of OptionItem objects in a RecyclerView and tracks which one is selected. Each item
 * creates and binds its own view holder. The adapter maps each item class to a view type and uses
 * that class's first item to create holders. A tap on a row calls selectItem, which clears the
 * previous selection, marks the tapped item, refreshes both rows and notifies the listener.
 */
package options;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    private List<OptionItem> items;

    /**
     * Maps each class to a view type; filled once in the constructor from the list as it was then.
     */
    private Map<Class<? extends OptionItem>, Integer> typeIndexByClass;
    private SparseArray<OptionItem> itemsByViewType;

    private OnItemSelectedListener selectionListener;


    public OptionAdapter(List<OptionItem> items) {
        this.items = items;

        typeIndexByClass = new HashMap<>();
        itemsByViewType = new SparseArray<>();

        buildViewTypeIndex();
    }

    /**
     * 为每个选项类分配一个视图类型，并记下该类型的第一个实例，用于创建ViewHolder
     */
    private void buildViewTypeIndex() {
        // i walks the list and j counts distinct classes; for example, items of classes A, B, A, C
        // give A=0, B=1, C=2, and type 0 keeps the first A.
        for (int i = 0, j = 0; i < items.size(); i++) {
            OptionItem item = items.get(i);
            if (!typeIndexByClass.containsKey(item.getClass())) {
                typeIndexByClass.put(item.getClass(), j);

                itemsByViewType.put(j, item);

                j++;
            }
        }
    }

    public void setSelectionListener(OnItemSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 选定position处的项目，并取消之前选定的项目
     *
     * @param position 要选定的项目位置
     */
    public void selectItem(int position) {
        OptionItem item = items.get(position);
        // Non-selectable items are ignored and leave the current selection as it is.
        if (!item.isSelectable()) {
            return;
        }

        // Stops after the first selected item, relying on at most one being selected; notifyItemChanged(i) rebinds
        // that row so it redraws unselected.
        for (int i = 0; i < items.size(); i++) {
            OptionItem temp = items.get(i);
            if (temp.isSelected()) {
                temp.setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }

        // Re-selecting the already selected row still works: the loop clears it first, then this
        // line sets it again, and both notifications hit the same row.
        item.setSelected(true);

        notifyItemChanged(position);

        // The listener runs after the rows are updated and may be null.
        if (selectionListener != null) {
            selectionListener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends OptionItem> cls = items.get(position).getClass();
        // The view type comes from the item's class, so items of one class share holders.
        return typeIndexByClass.get(cls);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        OptionItem item = items.get(position);
        item.bindViewHolder(holder);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are created by the first item of each type, while binding uses the item at the
        // actual position.
        OptionItem item = itemsByViewType.get(viewType);
        OptionViewHolder holder = item.createViewHolder(parent);
        // Gives the holder the adapter so that its click can call selectItem.
        holder.adapter = this;

        return holder;
    }

    // View.OnClickListener监听
    // 重写view.onClick()，调用{@link OptionAdapter#selectItem}对传递过来监听做进一步处理
    abstract static class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OptionAdapter adapter;

        public OptionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() gives the holder's current adapter position, which is used to look up the item.
            adapter.selectItem(getAdapterPosition());
        }
    }

    // OnItemSelectedListener监听
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }


}
